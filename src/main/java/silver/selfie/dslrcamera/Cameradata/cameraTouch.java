package silver.selfie.dslrcamera.Cameradata;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The preview's touch listener: every event goes to the pinch and drag detectors and to the
 * activity, which shows the guide lines while a finger is down.
 */
public class cameraTouch implements View.OnTouchListener
{
	final CameraActivity activity;
	final ScaleGestureDetector scaleDetector;
	final GestureDetector gestureDetector;

	public cameraTouch (CameraActivity activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector)
	{
		this.activity = activity;
		this.scaleDetector = scaleDetector;
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouch (View view, MotionEvent event)
	{
		// Both detectors see every event, in this order, before the activity does.
		scaleDetector.onTouchEvent(event); //pinch: range bar
		gestureDetector.onTouchEvent(event); //drag: position bar
		activity.onOverlayTouch(event);
		// Always consumed, so the view keeps receiving the moves and the up of each gesture.
		return true;
	} //onTouch
}
