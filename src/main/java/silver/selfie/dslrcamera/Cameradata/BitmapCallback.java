package silver.selfie.dslrcamera.Cameradata;

import android.graphics.Bitmap;

/**
 * Receives one frame read back by CameraView.setFrameCallback, on the GL thread.
 */
public interface BitmapCallback
{
	/**
	 * Runs on the GL thread, so any view update must be posted to the UI thread.
	 */
	void onBitmapReceived (Bitmap bitmap);
}
