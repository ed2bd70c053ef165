/*
 * Tests for EditingActivity, which loads Glob.bitmap, starts a tool activity for result from each
 * button and keeps every returned picture in an undo/redo history. rotate runs a real
 * RotateActivity on the request intent and feeds its result code and intent back, so the history
 * entries come from actual turns. The tests also cover holding compare to see the original and the
 * leave-confirmation dialog. They also cover Next, which writes the shown picture as a numbered
 * jpeg on external storage and starts SharingActivity with its path.
 */
package silver.selfie.dslrcamera;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import silver.selfie.dslrcamera.EditActivity.RotateActivity;
import silver.selfie.dslrcamera.View.Glob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditingActivityTest {
    private Bitmap original;
    private EditingActivity a;

    @Before
    public void open() {
        original = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.BLUE);
        // A 200 x 100 picture with the left half red and the right half blue. A clockwise turn
        // gives 100 x 200 with red on top.
        for (int y = 0; y < 100; y++) for (int x = 0; x < 100; x++) original.setPixel(x, y, Color.RED);
        Glob.bitmap = original;
        a = Robolectric.buildActivity(EditingActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_Original_Image)).getDrawable()).getBitmap();
    }

    /** Taps Rotate, turns the picture `taps` times in the started RotateActivity, then Done (or Back when 0). */
    private void rotate(int taps) {
        click(R.id.iv_Rotate);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        RotateActivity r = Robolectric.buildActivity(RotateActivity.class, request).setup().get();
        for (int i = 0; i < taps; i++) r.findViewById(R.id.rotate_iv_Rotate).performClick();
        // With no taps, Back is pressed instead, so RotateActivity returns no result and no
        // history entry should be added.
        r.findViewById(taps > 0 ? R.id.rotate_Done : R.id.rotate_Back).performClick();
        shadowOf(a).receiveResult(request, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        idle();
    }

    private void touchCompare(int action) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event at (5, 5); only the action differs between the two calls.
        a.findViewById(R.id.iv_Compare).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void compareRotateUndoRedo() {
        rotate(1);
        Bitmap turned = shown();
        assertSame(Glob.rotateBitmap, turned);
        assertEquals(100, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(50, 0));
        View edit = a.findViewById(R.id.iv_Original_Image), compare = a.findViewById(R.id.iv_CompareImage1);
        // While compare is held, the original replaces the edited view; releasing it swaps them
        // back.
        touchCompare(MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, compare.getVisibility());
        assertEquals(View.GONE, edit.getVisibility());
        assertSame(original, ((BitmapDrawable) ((ImageView) compare).getDrawable()).getBitmap());
        touchCompare(MotionEvent.ACTION_UP);
        assertEquals(View.GONE, compare.getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());
        click(R.id.undo);
        assertSame(original, shown());
        click(R.id.redo);
        assertSame(turned, shown());
        // The second undo finds nothing left, shows a toast and keeps the original shown.
        click(R.id.undo);
        click(R.id.undo);
        assertEquals("No task to undo", toast());
        assertSame(original, shown());
    }

    @Test
    public void startsEachTool() {
        int[] buttons = {R.id.iv_Rotate, R.id.iv_Blur, R.id.iv_OverLay};
        Class<?>[] tools = {RotateActivity.class, BlurActivity.class, OverLayActivity.class};
        // Expected request codes for Rotate, Blur and Overlay, in that order.
        int[] codes = {1, 4, 7};
        for (int i = 0; i < 3; i++) {
            click(buttons[i]);
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(tools[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(codes[i], started.requestCode);
        }
    }

    @Test
    public void undoRedoStacksOverSeveralResults() {
        rotate(0);
        assertSame(original, shown());
        // A tool closed by Back counts as no edit, so Back here closes at once without asking.
        click(R.id.editing_Back);
        assertTrue("a tool closed without result is no edit", a.isFinishing());
        rotate(1);
        Bitmap first = shown();
        // Two turns from the original give a picture 200 wide with red now on the right, at (150,
        // 50).
        rotate(1);
        Bitmap second = shown();
        assertEquals(200, second.getWidth());
        assertEquals(Color.RED, second.getPixel(150, 50));
        click(R.id.undo);
        assertSame(first, shown());
        click(R.id.undo);
        assertSame(original, shown());
        click(R.id.redo);
        assertSame(first, shown());
        click(R.id.redo);
        assertSame(second, shown());
        click(R.id.redo);
        assertEquals("No task to redo", toast());
        assertSame(second, shown());
        // Undo back to the first turn, then make a new half turn from it: 100 x 200 with red at
        // the bottom (50, 199). The new edit drops the undone entry, so redo has nothing and undo
        // returns to the first turn.
        click(R.id.undo);
        rotate(2);
        Bitmap third = shown();
        assertEquals(100, third.getWidth());
        assertEquals(Color.RED, third.getPixel(50, 199));
        click(R.id.redo);
        assertEquals("No task to redo", toast());
        assertSame(third, shown());
        click(R.id.undo);
        assertSame(first, shown());
    }

    @Test
    public void backWithoutEditsClosesAtOnce() {
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backWithEditsAsksFirst() {
        rotate(1);
        // An edit that was undone still makes Back ask for confirmation. No keeps the screen open
        // and OK closes it.
        click(R.id.undo);
        click(R.id.editing_Back);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        click(d.findViewById(R.id.btn_no));
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.btn_ok));
        assertTrue(a.isFinishing());
    }

    @Test
    public void nextSavesShownPictureAndOpensSharing() throws Exception {
        rotate(1);
        // Storage must be mounted for Next to save anything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.editing_Next);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("IMAGE_PATH"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), file.getParentFile());
        // The file name is Image- followed by one to three digits.
        assertTrue(file.getName().matches("Image-\\d{1,3}\\.jpg"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved picture is the turned one: its height is twice its width within 2 px, with red
        // in the upper quarter and blue in the lower quarter.
        assertEquals(2 * saved.getWidth(), saved.getHeight(), 2);
        assertNear(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4));
        assertNear(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4));
    }

    @Test
    public void nextKeepsEarlierPictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        dir.mkdirs();
        // A thousand one-byte files, Image-0 to Image-999, already exist. Next must choose
        // Image-1000 and leave each of them at one byte.
        for (int n = 0; n < 1000; n++) java.nio.file.Files.write(new File(dir, "Image-" + n + ".jpg").toPath(), new byte[]{1});
        click(R.id.editing_Next);
        File file = new File(shadowOf(a).getNextStartedActivity().getStringExtra("IMAGE_PATH"));
        assertEquals("Image-1000.jpg", file.getName());
        assertTrue(file.length() > 1);
        for (int n = 0; n < 1000; n++) assertEquals(1, new File(dir, "Image-" + n + ".jpg").length());
    }

    @Test
    public void nextWithoutStorageSavesNothing() {
        // With unmounted storage, Next shows a toast and starts no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(R.id.editing_Next);
        assertEquals("Select Storage SDcard!!", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Each channel must lie within 23 of the expected value, which allows for jpeg compression
     * loss.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }
}
