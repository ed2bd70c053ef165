package silver.selfie.dslrcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A double tap resets the seek bar to its default and sets doubleTapFlag[0], a one-element array
 * the owner reads back.
 */
public class SeekBarDoubleTap extends GestureDetector.SimpleOnGestureListener
{
    final CameraActivity activity;
    final SeekBar seekBar;
    final int defaultProgress;
    final boolean[] doubleTapFlag;
	
	public SeekBarDoubleTap(CameraActivity paramCameraActivity, SeekBar paramSeekBar, int paramInt, boolean[] paramArrayOfBoolean)
	{
		activity = paramCameraActivity;
		seekBar = paramSeekBar;
		defaultProgress = paramInt;
		doubleTapFlag = paramArrayOfBoolean;
	}

	@Override
	public boolean onDoubleTap (MotionEvent e)
	{
		seekBar.setProgress(defaultProgress);
		doubleTapFlag[0] = true;
		return true;
	} //onDoubleTap
}
