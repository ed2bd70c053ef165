/*
 * Resets its seek bar to defaultProgress on a double tap and raises doubleTapFlag[0]; the
 * one-element array is shared with the code that created the listener, which can read and reset
 * the flag.
 */
package silver.selfie.dslrcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SeekBarDoubleTap extends GestureDetector.SimpleOnGestureListener
{
    final CameraActivity activity;
    final SeekBar seekBar;
    final int defaultProgress;
    final boolean[] doubleTapFlag;
	
	public SeekBarDoubleTap(CameraActivity activity, SeekBar seekBar, int defaultProgress, boolean[] doubleTapFlag)
	{
		this.activity = activity;
		this.seekBar = seekBar;
		this.defaultProgress = defaultProgress;
		this.doubleTapFlag = doubleTapFlag;
	}

	@Override
	public boolean onDoubleTap (MotionEvent e)
	{
		seekBar.setProgress(defaultProgress);
		doubleTapFlag[0] = true;
		return true;
	} //onDoubleTap
}
