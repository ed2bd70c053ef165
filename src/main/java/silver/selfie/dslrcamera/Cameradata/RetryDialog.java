/*
 * Runs on the UI thread when CameraView.openCamera fails and shows an alert naming the exception
 * class. Retry calls openCamera again, which can post another dialog if it fails again, and Cancel
 * only dismisses the alert.
 */
package silver.selfie.dslrcamera.Cameradata;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class RetryDialog implements Runnable
{
	CameraView cameraView;
	Throwable error;

	public RetryDialog (CameraView cameraView, Throwable error)
	{
        this.cameraView = cameraView;
        this.error = error;
    }

	@Override
	public void run ()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(cameraView.getContext());

		alert.setTitle("Error");
		alert.setMessage("Failed to connect to camera.\n\n" + error.getClass().getName());
		alert.setPositiveButton("Retry", new RetryListener());
		alert.setNegativeButton("Cancel", new CancelListener());

		alert.create().show();
	}

	class RetryListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick (DialogInterface dialog, int which)
		{
			cameraView.openCamera();
		}
	}

	class CancelListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick (DialogInterface dialog, int which)
		{

		}
	}
}
