package silver.selfie.dslrcamera.Cameradata;

import android.view.ScaleGestureDetector;

/**
 * A pinch on the preview scales the range bar by the pinch's scale factor.
 */
public class SimpleScale extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	public SimpleScale (CameraActivity activity)
	{
	} //the bar is CameraActivity's static field

	@Override
	public boolean onScale (ScaleGestureDetector detector)
	{
		// For example, progress 40 at factor 1.1 gives 44. The cast truncates, so progress 5 at
		// 1.1 stays 5 and 0 never grows.
		CameraActivity.sb_Range.setProgress((int) (CameraActivity.sb_Range.getProgress() * detector.getScaleFactor())); //spreading widens the range
		return true; //the next factor counts from here
	} //onScale
}
