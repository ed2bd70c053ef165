package silver.selfie.dslrcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A drag on the preview puts the position bar under the finger: the preview's top edge is 0 and
 * its bottom edge 1000. The bar's listener hands the value on to CameraView.
 */
public class SimpleScroll extends GestureDetector.SimpleOnGestureListener
{
	public SimpleScroll (CameraActivity activity)
	{
	} //the bar and the view are CameraActivity's static fields

	@Override
	public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// For example, an 800-pixel-tall preview touched at y 200 gives 250. Only the current
		// finger position counts, not the scroll distance.
		CameraActivity.sb_Position.setProgress((int) (e2.getY() * 1000.0f / CameraActivity.cameraView.getHeight())); //SeekBar clamps to 0..1000
		return true;
	} //onScroll
}
