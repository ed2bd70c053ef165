/*
 * Writes a 24x16 JPEG into the app's files folder and opens the share screen with its path in the
 * IMAGE_PATH extra. The picture must be shown at its decoded size, and share must open a chooser
 * around an image/jpeg ACTION_SEND for that same file. Back must finish the activity.
 */
package silver.selfie.dslrcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {

    @Test
    public void showsPictureAndSharesThatFile() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Image-5.jpg");
        Bitmap b = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG keeps the 24x16 size even though its colours are lossy, so the test checks only
            // the size.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        SharingActivity a = Robolectric.buildActivity(SharingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class)
                        .putExtra("IMAGE_PATH", f.getPath())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_share_image)).getDrawable()).getBitmap();
        assertEquals(24, shown.getWidth());
        assertEquals(16, shown.getHeight());

        StartMainActivityTest.click(a, R.id.btn_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));

        StartMainActivityTest.click(a, R.id.btn_back);
        assertTrue(a.isFinishing());
    }
}
