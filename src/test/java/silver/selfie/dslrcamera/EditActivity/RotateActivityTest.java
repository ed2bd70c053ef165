/*
 * Tests for RotateActivity, which shows EditingActivity.bit and turns it by a quarter on each tap.
 * Done stores the turned picture in both EditingActivity.bit and Glob.rotateBitmap and returns
 * result code 1 with MESSAGE set to "true". Back finishes without a result and sets neither field.
 */
package silver.selfie.dslrcamera.EditActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import silver.selfie.dslrcamera.EditingActivity;
import silver.selfie.dslrcamera.R;
import silver.selfie.dslrcamera.View.Glob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RotateActivityTest {
    private Bitmap picture;
    private RotateActivity a;

    @Before
    public void open() {
        picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // A single red pixel at the top-left corner shows where that corner moves with each turn.
        picture.setPixel(0, 0, Color.RED);
        EditingActivity.bit = picture;
        // Cleared so that backClosesWithoutResult can tell that Back wrote nothing.
        Glob.rotateBitmap = null;
        a = Robolectric.buildActivity(RotateActivity.class).setup().get();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.rotate_iv_Original_Image)).getDrawable()).getBitmap();
    }

    @Test
    public void turnsPerTapAndDoneHandsItBack() {
        // Before any turn the view shows the very same bitmap object it was given.
        assertSame(picture, shown());
        // One tap gives 20 x 40 with the red corner at (19, 0), top-right, which is a clockwise
        // turn. Two taps give 40 x 20 with the corner at (39, 19), bottom-right.
        click(R.id.rotate_iv_Rotate);
        Bitmap once = shown();
        assertEquals(20, once.getWidth());
        assertEquals(40, once.getHeight());
        assertEquals(Color.RED, once.getPixel(19, 0));
        click(R.id.rotate_iv_Rotate);
        Bitmap twice = shown();
        assertEquals(40, twice.getWidth());
        assertEquals(Color.RED, twice.getPixel(39, 19));
        click(R.id.rotate_Done);
        assertSame(twice, EditingActivity.bit);
        assertSame(twice, Glob.rotateBitmap);
        ShadowActivity s = shadowOf(a);
        assertEquals(1, s.getResultCode());
        assertEquals("true", s.getResultIntent().getStringExtra("MESSAGE"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesWithoutResult() {
        // Turning and then pressing Back leaves the input picture in place.
        click(R.id.rotate_iv_Rotate);
        click(R.id.rotate_Back);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
        assertSame(picture, EditingActivity.bit);
        assertNull(Glob.rotateBitmap);
    }
}
