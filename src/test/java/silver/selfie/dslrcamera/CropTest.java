/*
 * Tests for Crop2Activity, which takes its picture from Glob.bitmap, puts the finished square back
 * into Glob.bitmap on Done and starts EditingActivity. open sets Glob.DSLRArt to Glob.DSLRGallery
 * and stores the picture before building the activity.
 */
package silver.selfie.dslrcamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import silver.selfie.dslrcamera.View.Glob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropTest {

    /** w x h picture: left third red, middle green, right blue. */
    static Bitmap thirds(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            p.setColor(colours[i]);
            // Band edges use integer division, so a width of 300 gives red at 0 to 99, green at
            // 100 to 199 and blue at 200 to 299.
            c.drawRect(w * i / 3, 0, w * (i + 1) / 3, h, p);
        }
        return b;
    }

    private Crop2Activity open(Bitmap picture) {
        Glob.DSLRArt = Glob.DSLRGallery;
        Glob.bitmap = picture;
        return Robolectric.buildActivity(Crop2Activity.class).setup().get();
    }

    private void click(Crop2Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cropsSquareRestoresAndOpensEditing() {
        Crop2Activity a = open(thirds(300, 200));
        // After restore and Done, a 300 x 200 picture comes out 200 x 200 with all three bands at
        // x 0, 100 and 199. The full width is kept and squeezed into the square.
        click(a, R.id.restore_btn);
        click(a, R.id.done);
        Bitmap crop = Glob.bitmap;
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(0, 100));
        assertEquals(Color.GREEN, crop.getPixel(100, 100));
        assertEquals(Color.BLUE, crop.getPixel(199, 100));
        assertEquals(EditingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        // Back finishes the crop screen.
        click(a, R.id.Back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void doneFitsLargeCropToScreen() {
        Crop2Activity a = open(thirds(3000, 2000));
        // A 3000 x 2000 picture becomes a square whose side is the smaller screen dimension in
        // pixels, with green still at its centre.
        click(a, R.id.done);
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        int side = Math.min(m.widthPixels, m.heightPixels);
        assertEquals(side, Glob.bitmap.getWidth());
        assertEquals(side, Glob.bitmap.getHeight());
        assertEquals(Color.GREEN, Glob.bitmap.getPixel(side / 2, side / 2));
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }
}
