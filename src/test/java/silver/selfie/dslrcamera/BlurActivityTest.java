/*
 * Drives BlurActivity through its views on a 320x480 dp screen at density 1, so dp and pixels
 * match. setUp queues all AsyncTask work on a paused executor and puts a 200x160 pattern in
 * EditingActivity.bit. work() runs the queued tasks and then drains the main looper, so their
 * results reach the views. Each test builds the activity, acts through clicks, touches and seek
 * bars, and checks pixels and alphas of the rendered views against the source.
 */
package silver.selfie.dslrcamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashSet;
import java.util.Set;

import silver.selfie.dslrcamera.View.Glob;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class BlurActivityTest {
    static final int W = 200, H = 160;
    PausedExecutorService background = new PausedExecutorService();
    Bitmap src;
    BlurActivity a;

    @Before
    public void setUp() {
        // Because the executor is paused, background tasks run only when work or runAll is called,
        // which lets a test count them.
        ShadowPausedAsyncTask.overrideExecutor(background);
        src = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                src.setPixel(x, y, Color.rgb(x, y, (x / 40 + y / 40) % 2 * 200));
        EditingActivity.bit = src;
    }

    void start() {
        a = Robolectric.buildActivity(BlurActivity.class).setup().get();
        work();
    }

    void work() {
        background.runAll();
        // The main looper runs after the tasks so that the results they post are applied.
        shadowOf(getMainLooper()).idle();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        work();
    }

    <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) v(id)).getDrawable()).getBitmap();
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static void stroke(View view, float y) {
        // Drags along row y from x 50 to 100, so (75, y) lies on the path, while points 40 rows
        // away lie outside it at the default brush size.
        touch(view, MotionEvent.ACTION_DOWN, 50, y);
        touch(view, MotionEvent.ACTION_MOVE, 100, y);
        touch(view, MotionEvent.ACTION_UP, 100, y);
    }

    static Bitmap draw(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    static int alpha(Bitmap b, int x, int y) {
        return Color.alpha(b.getPixel(x, y));
    }

    // Sum of squared blue steps along row y: lower means smoother.
    static long roughness(Bitmap b, int y) {
        long s = 0;
        for (int x = 1; x < b.getWidth(); x++) {
            int d = Color.blue(b.getPixel(x, y)) - Color.blue(b.getPixel(x - 1, y));
            // For the source at row 5, four steps of 200 at x 40, 80, 120 and 160 give 160000.
            s += d * d;
        }
        return s;
    }

    static int distinct(Bitmap b, int y) {
        Set<Integer> c = new HashSet<>();
        // Red equals x, so in a pixelated row each block adds one colour and the count tracks the
        // number of blocks.
        for (int x = 0; x < b.getWidth(); x++) c.add(b.getPixel(x, y));
        return c.size();
    }

    @Test
    public void brushEditorBlursErasesAndResets() {
        start();
        Bitmap under = shown(R.id.blur_iv_Original_Image);
        assertEquals(W, under.getWidth());
        // The picture under the brush layer is blurred, with less than half the source's row
        // roughness.
        assertTrue(roughness(under, 5) < roughness(src, 5) / 2);
        ViewGroup frame = v(R.id.blur_fl_Main);
        View brush = frame.getChildAt(0);
        assertEquals(W, brush.getWidth());
        // Before any stroke, the top layer shows the unblurred source.
        assertEquals(src.getPixel(75, 40), draw(brush).getPixel(75, 40));

        stroke(brush, 40);
        Bitmap layer = draw(brush);
        // The eraser stroke clears the layer along its path, showing the blur below, and leaves
        // row 80 opaque.
        assertEquals(0, alpha(layer, 75, 40));
        assertEquals(255, alpha(layer, 75, 80));
        ((BrushView) brush).setBrush();
        stroke(brush, 40);
        // Brush mode paints the source back over the erased spot.
        assertEquals(src.getPixel(75, 40), draw(brush).getPixel(75, 40));
        ((BrushView) brush).setEraser();
        stroke(brush, 40);

        ((SeekBar) v(R.id.blur_seek_Blur_Radious)).setProgress(25);
        // A larger radius value smooths the underlay more than the starting one does.
        assertTrue(roughness(shown(R.id.blur_iv_Original_Image), 5) < roughness(under, 5));

        click(R.id.blur_iiv_Reset);
        layer = draw(brush);
        assertEquals(src.getPixel(75, 40), layer.getPixel(75, 40));
        // Reset refills the layer and returns the radius bar to 20.
        assertEquals(20, ((SeekBar) v(R.id.blur_seek_Blur_Radious)).getProgress());
    }

    @Test
    public void brushPanelsToggleAndCompareIsHeld() {
        start();
        View brushPanel = v(R.id.blur_ll_Brush_Size_Panel), blurPanel = v(R.id.blur_ll_Blur_Image_Panel);
        click(R.id.blur_iiv_Blur);
        assertEquals(View.VISIBLE, blurPanel.getVisibility());
        click(R.id.blur_iiv_Brush);
        assertEquals(View.VISIBLE, brushPanel.getVisibility());
        // The panels are exclusive: opening the brush panel hides the blur panel.
        assertEquals(View.GONE, blurPanel.getVisibility());
        int main = a.getResources().getColor(R.color.custom_main);
        assertEquals(main, ((TextView) v(R.id.blur_tv_Brush)).getCurrentTextColor());
        click(R.id.blur_iiv_Brush);
        // A second click on the same button closes its panel.
        assertEquals(View.GONE, brushPanel.getVisibility());

        View compare = v(R.id.blur_iv_CompareImage);
        touch(v(R.id.blur_iv_Compare), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, compare.getVisibility());
        // While pressed, the compare view shows the very source bitmap, not a copy.
        assertSame(src, shown(R.id.blur_iv_CompareImage));
        touch(v(R.id.blur_iv_Compare), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, compare.getVisibility());
    }

    @Test
    public void pixelateBarSetsBlockSizeBrushSizeAndReset() {
        start();
        click(R.id.iv_Pixalblur);
        assertEquals(View.VISIBLE, v(R.id.pixelate_View).getVisibility());
        assertEquals(View.GONE, v(R.id.dslr_View).getVisibility());
        // 200 columns in 50 colours means 4 pixels per colour on average.
        assertEquals(50, distinct(shown(R.id.pixelate_iv_Original_Image), 5));
        SeekBar size = v(R.id.pixelate_seek_Pixel_Size);
        size.setProgress(100);
        // A full bar makes the blocks larger: 20 colours, about 10 pixels each.
        assertEquals(20, distinct(shown(R.id.pixelate_iv_Original_Image), 5));
        size.setProgress(0);
        assertEquals(120, distinct(shown(R.id.pixelate_iv_Original_Image), 5));

        View brush = ((ViewGroup) v(R.id.pixelate_fl_Main)).getChildAt(0);
        stroke(brush, 40);
        // At the default brush size, the stroke along row 40 does not reach row 80.
        assertEquals(255, alpha(draw(brush), 75, 80));
        ((SeekBar) v(R.id.pixelate_seek_Brush_Size)).setProgress(100);
        stroke(brush, 40);
        // At full brush size, the same stroke clears row 80 too.
        assertEquals(0, alpha(draw(brush), 75, 80));

        click(R.id.pixelate_iiv_Reset);
        assertEquals(src.getPixel(75, 80), draw(brush).getPixel(75, 80));
        // After reset, the row shows 100 colours, about 2 pixels each.
        assertEquals(100, distinct(shown(R.id.pixelate_iv_Original_Image), 5));
    }

    Bitmap overlay() {
        return shown(R.id.overlay_image);
    }

    @Test
    public void focusEditorStylesTouchRadiusShapeAndOpacity() {
        start();
        click(R.id.iv_Redialblur);
        assertEquals(View.VISIBLE, v(R.id.radial_view).getVisibility());
        int[] thumbs = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};
        Set<Integer> looks = new HashSet<>();
        for (int id : thumbs) {
            Bitmap t = shown(id);
            assertEquals(W, t.getWidth());
            looks.add(t.getPixel(10, 10));
        }
        // The five style thumbnails are full-size previews, and each one differs at (10,10).
        assertEquals(5, looks.size());
        assertEquals(Color.rgb(45, 5, 200), src.getPixel(45, 5));

        Bitmap before = overlay();
        // The mask is clear at the picture centre (100,80) and nearly opaque near the left edge.
        assertTrue(alpha(before, 100, 80) < 40);
        assertTrue(alpha(before, 10, 80) > 200);
        int corner = before.getPixel(2, 2);
        click(R.id.imag_blur_box);
        // Choosing the box style changes the mask's corner and highlights its label.
        assertNotEquals(corner, overlay().getPixel(2, 2));
        assertEquals(a.getResources().getColor(R.color.custom_main), ((TextView) v(R.id.txtx4)).getCurrentTextColor());

        touch(v(R.id.overlay_image), MotionEvent.ACTION_DOWN, 40, 40);
        // A touch moves the clear spot to the touch point.
        assertTrue(alpha(overlay(), 40, 40) < 40);
        assertTrue(alpha(overlay(), 150, 120) > 200);

        // (40,75) is 35 rows below the spot, so it is partly covered until the bar at 80 widens
        // the clear area.
        assertTrue(alpha(overlay(), 40, 75) > 100);
        ((SeekBar) v(R.id.seekbar)).setProgress(80);
        assertTrue(alpha(overlay(), 40, 75) < 20);

        click(R.id.iv_Linraerblur);
        assertEquals(R.drawable.ic_in_linear_blur, shadowOf(((ImageView) v(R.id.radial_img_Radial_Type)).getDrawable()).getCreatedFromResId());
        // Linear mode clears a band across the full width at row 40 and keeps row 150 covered.
        assertTrue(alpha(overlay(), W - 1, 40) < 20);
        assertTrue(alpha(overlay(), W - 1, 150) > 200);
        click(R.id.iv_Redialblur);
        // Back in radial mode, the right edge of row 40 is covered again.
        assertTrue(alpha(overlay(), W - 1, 40) > 200);

        ImageView o = v(R.id.overlay_image);
        assertEquals(171, o.getImageAlpha());
        SeekBar opacity = v(R.id.overlay_transparency);
        // The opacity bar is upright: a touch at its top gives full alpha 255, and one at its
        // bottom gives 1.
        touch(opacity, MotionEvent.ACTION_DOWN, opacity.getWidth() / 2f, 0);
        assertEquals(255, o.getImageAlpha());
        touch(opacity, MotionEvent.ACTION_UP, opacity.getWidth() / 2f, opacity.getHeight());
        assertEquals(1, o.getImageAlpha());
    }

    @Test
    public void lineStyleTouchRecomputesInBackgroundOnce() {
        start();
        click(R.id.iv_Redialblur);
        click(R.id.imag_blur_line);
        View o = v(R.id.overlay_image);
        touch(o, MotionEvent.ACTION_DOWN, 40, 40);
        touch(o, MotionEvent.ACTION_MOVE, 150, 120);
        touch(o, MotionEvent.ACTION_UP, 150, 120);
        // Down, move and up together queue exactly one background recompute.
        assertEquals(1, background.runAll());
        shadowOf(getMainLooper()).idle();
        // The mask follows the last touch point and leaves the first one covered.
        assertTrue(alpha(overlay(), 150, 120) < 40);
        assertTrue(alpha(overlay(), 40, 40) > 200);
        touch(o, MotionEvent.ACTION_DOWN, 40, 40);
        work();
        // A single down also recomputes through work and moves the clear area back.
        assertTrue(alpha(overlay(), 40, 40) < 40);
    }

    @Test
    public void savedStyleIsPickedOnNextStart() {
        Context c = RuntimeEnvironment.getApplication();
        // Only box is yes, so the next start must pick the box style.
        c.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().putString("line", "no")
                .putString("simple", "no").putString("glass", "no").putString("box", "yes").commit();
        start();
        int main = a.getResources().getColor(R.color.custom_main);
        assertEquals(main, ((TextView) v(R.id.txtx4)).getCurrentTextColor());
        assertNotEquals(main, ((TextView) v(R.id.txtx2)).getCurrentTextColor());
        // The overlay corner matches the fourth thumbnail, the box style's preview.
        assertEquals(shown(R.id.img4).getPixel(2, 2), overlay().getPixel(2, 2));
    }

    @Test
    public void doneReturnsThePictureWithoutPanelsOrGuides() {
        start();
        click(R.id.iv_Redialblur);
        click(R.id.buttonDone);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("true", shadowOf(a).getResultIntent().getStringExtra("MESSAGE"));
        Bitmap out = EditingActivity.bit;
        // The result is stored in both shared fields as one object.
        assertSame(out, Glob.blurBitmap);
        assertEquals(W, out.getWidth());
        assertEquals(H, out.getHeight());
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                assertTrue(Color.green(out.getPixel(x, y)) < 165);
        // The centre stays close to the source's blue, while the corner differs, so the edges are
        // blurred.
        assertTrue(Math.abs(Color.blue(out.getPixel(100, 80)) - Color.blue(src.getPixel(100, 80))) < 20);
        assertNotEquals(src.getPixel(2, 2), out.getPixel(2, 2));
    }

    @Test
    public void backFinishesWithoutResult() {
        start();
        click(R.id.iv_back);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // Back leaves the shared input untouched.
        assertSame(src, EditingActivity.bit);
    }
}
