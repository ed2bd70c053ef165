package silver.selfie.dslrcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar's touch listener. The detector's SeekBarDoubleTap resets the bar on a double tap
 * and sets isDrag[0]; the rest of that tap is kept from the bar, so the reset stays.
 */
public class SeekBarTouch implements View.OnTouchListener
{
	final boolean[] isDrag;
	final GestureDetector gestureDetector;

	public SeekBarTouch (CameraActivity activity, boolean[] isDrag, GestureDetector gestureDetector)
	{
		this.isDrag = isDrag;
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouch (View view, MotionEvent event)
	{
		// Fed first, so a double tap flagged by this very event is already caught by the check
		// below.
		gestureDetector.onTouchEvent(event);
		if (!isDrag[0]) return false; //the bar handles the touch

		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) isDrag[0] = false; //double tap over
		// While the flag is set, the bar sees none of the second tap's moves or its up.
		return true;
	} //onTouch
}
