/*
 * Drives the overlay screen on a solid 40x40 picture passed in through the static
 * EditingActivity.bit. It taps items in the overlay list and reads pixels from the displayed
 * bitmap. blend computes the expected overlay and multiply colours per channel, and assertColor
 * compares them with a tolerance. Glob.selectedOverlayPosition is static and is reset to 0 before
 * each launch, because the highlight checks depend on it.
 */
package silver.selfie.dslrcamera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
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
public class OverlayToolTest {
    /**
     * PIC is the picture colour. OVERLAY_10 is the source colour the tests pair with item 1
     * (overlay blend), and OVERLAY_3 the one paired with item 9 (multiply).
     */
    static final int PIC = 0xFF30D070, OVERLAY_10 = 0xFF24F25F, OVERLAY_3 = 0xFFF29A24;
    Bitmap picture;
    OverLayActivity activity;
    ViewGroup list;

    @Before
    public void open() {
        picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PIC);
        EditingActivity.bit = picture;
        Glob.selectedOverlayPosition = 0;
        activity = Robolectric.buildActivity(OverLayActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first child of the overlay grid is the container that holds one row per overlay
        // item.
        list = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.grid_Overlay)).getChildAt(0);
    }

    @Test
    public void opensFreeBlendsAndNextReturnsTheBlend() {
        assertEquals(PIC, shown(R.id.overlay_iv_Original_Image).getPixel(20, 20));
        // There are 22 items, each with a thumbnail, and item 0 starts highlighted.
        assertEquals(22, list.getChildCount());
        for (int i = 0; i < 22; i++)
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.overlay_img)).getDrawable());
        assertHighlighted(0);

        tap(1);
        int blended = shown(R.id.overlay_iv_Original_Image).getPixel(20, 20);
        assertColor(blend(OVERLAY_10, false), blended);

        activity.findViewById(R.id.overlay_Next).performClick();
        // Next must finish with result code 7 and MESSAGE "true". It returns the result through
        // EditingActivity.bit, which must be the same object as Glob.overlayBitmap.
        assertEquals(7, shadowOf(activity).getResultCode());
        assertEquals("true", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        assertTrue(activity.isFinishing());
        Bitmap out = EditingActivity.bit;
        assertSame(out, Glob.overlayBitmap);
        // The output is wider than the 40-pixel input and square within one pixel. Both the centre
        // and the pixel at (2,2) must carry the blend, so the blend covers the whole output.
        assertTrue(out.getWidth() > 40 && Math.abs(out.getWidth() - out.getHeight()) <= 1);
        assertColor(blended, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
        assertColor(blended, out.getPixel(2, 2));
    }

    @Test
    public void blendModeAndHighlightFollowTheTappedItem() {
        tap(9);
        // Item 9 multiplies. For example, in green OVERLAY_3's 0x9A=154 with PIC's 0xD0=208 gives
        // 154*208/255 = 125.
        assertColor(blend(OVERLAY_3, true), shown(R.id.overlay_iv_Original_Image).getPixel(5, 5));
        assertHighlighted(9);
        tap(1);
        assertColor(blend(OVERLAY_10, false), shown(R.id.overlay_iv_Original_Image).getPixel(5, 5));
        assertHighlighted(1);
        tap(0);
        // Item 0 must restore the untouched picture exactly, with no tolerance.
        assertEquals(PIC, shown(R.id.overlay_iv_Original_Image).getPixel(5, 5));
    }

    @Test
    public void compareHeldShowsTheOriginal() {
        tap(9);
        View compare = activity.findViewById(R.id.overlay_iv_Compare);
        View original = activity.findViewById(R.id.overlay_iv_Original_Image);
        View compareImage = activity.findViewById(R.id.overlay_iv_CompareImage);
        // Holding compare swaps in the original picture. Both UP and CANCEL must swap the blended
        // view back, so an interrupted gesture still restores it.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, compareImage.getVisibility());
        assertEquals(View.GONE, original.getVisibility());
        assertEquals(PIC, shown(R.id.overlay_iv_CompareImage).getPixel(5, 5));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, compareImage.getVisibility());
        assertEquals(View.VISIBLE, original.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(10, 10, MotionEvent.ACTION_DOWN, 5, 5, 0));
        compare.dispatchTouchEvent(MotionEvent.obtain(10, 19, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(View.GONE, compareImage.getVisibility());
        assertEquals(View.VISIBLE, original.getVisibility());
    }

    /**
     * Clicks the row, then idles the main looper so anything the click posted has run before
     * pixels are read.
     */
    void tap(int i) {
        list.getChildAt(i).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Only the item at pos may have a background, and it must be a ColorDrawable in colorAccent.
     * Every other item's background must be null.
     */
    void assertHighlighted(int pos) {
        int accent = activity.getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.graphics.drawable.Drawable bg = list.getChildAt(i).findViewById(R.id.ll_main).getBackground();
            if (i == pos) assertEquals(accent, ((ColorDrawable) bg).getColor());
            else assertNull("item " + i, bg);
        }
    }

    /**
     * For channel k (0 red, 1 green, 2 blue), s comes from src and d from PIC. Multiply gives
     * s*d/255, and overlay branches on the base d. For red, d=0x30=48 and 2*48<=255, so with
     * OVERLAY_10's red 36 the result is 2*36*48/255 = 13. For green, d=208 is above half, so with
     * s=242 the result is 255-2*13*47/255 = 251. Color.rgb makes the result opaque.
     */
    static int blend(int src, boolean multiply) {
        int[] out = new int[3];
        for (int k = 0; k < 3; k++) {
            int s = (src >> (16 - 8 * k)) & 255, d = (PIC >> (16 - 8 * k)) & 255;
            out[k] = multiply ? s * d / 255 : 2 * d <= 255 ? 2 * s * d / 255 : 255 - 2 * (255 - s) * (255 - d) / 255;
        }
        return Color.rgb(out[0], out[1], out[2]);
    }

    /**
     * Checks all four bytes, alpha included, and allows each to differ by at most 2.
     */
    static void assertColor(int want, int got) {
        for (int sh = 0; sh <= 24; sh += 8)
            assertTrue(Integer.toHexString(want) + " vs " + Integer.toHexString(got),
                    Math.abs(((want >> sh) & 255) - ((got >> sh) & 255)) <= 2);
    }
}
