/*
 * Robolectric tests that drive CameraActivity through its buttons, seek bars and touch input, then
 * read the results from static fields of CameraActivity and CameraView and from the CameraView
 * instance. setUp registers one back camera with the shadow camera registry and resets those
 * statics, and start builds the activity. Helpers click views, send multi-finger touches and
 * answer the image picker with a content uri. frame renders one GL frame by calling the view's
 * surface callbacks directly. The capture and save tests call frame before savedJpeg reads the
 * resulting file back from the DCIM edit folder.
 */
package silver.selfie.dslrcamera.Cameradata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLES20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import silver.selfie.dslrcamera.Crop2Activity;
import silver.selfie.dslrcamera.R;
import silver.selfie.dslrcamera.View.Glob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraActivityTest {
    CameraActivity act;
    CameraView cv;
    /**
     * Base down time for every synthetic gesture. dragPinchAndDoubleTap moves it forward or resets
     * it so that separate gestures do not share one down time.
     */
    long t0 = SystemClock.uptimeMillis();

    @Before
    public void setUp() {
        // These statics belong to the classes rather than to one activity. Resetting them keeps a
        // camera id, rotation, switch flag or open camera left by one test from being seen by the
        // next.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 0);
        CameraView.previewCamera = null;
        CameraView.cameraId = -1;
        CameraView.cameraRotation = 0;
        CameraActivity.cameraSwitched = false;
        CameraActivity.fileNamePrefix = null;
        // savedJpeg looks for saved files under this folder.
        CameraActivity.dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The guide dialog must show on the first start, which guideDialogOnFirstOpeningOnly
        // relies on.
        Glob.firstguide = true;
    }

    /**
     * Registers a camera with the given id, facing and orientation. It opens the camera once to
     * put an auto white-balance list in its parameters, then releases it so the activity can open
     * the same id. Tests later compare cameraRotation with the orientation given here, for example
     * 270 for the front camera.
     */
    static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        camera.getParameters().set("whitebalance-values", "auto");
        camera.release();
    }

    void start() {
        // setup() runs create, start and resume. cv is read from the static field afterwards, so
        // start must run before any use of cv.
        act = Robolectric.buildActivity(CameraActivity.class).setup().get();
        cv = CameraActivity.cameraView;
        idle();
    }

    static void idle() {
        // Runs every task already queued on the main looper without moving the clock. Clicks and
        // results post work, so the helpers idle before a test asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    void click(int id) {
        act.findViewById(id).performClick();
        idle();
    }

    int vis(int id) {
        return act.findViewById(id).getVisibility();
    }

    void frame() {
        // Calls the GL callbacks with null GL objects. Frame sizes and the viewport are read after
        // this call.
        cv.onSurfaceCreated(null, null);
        cv.onDrawFrame(null);
        idle();
    }

    /** Sends one event with pointers at (xs[i], y) at time t0 + dt. */
    void touch(View v, int action, long dt, float y, float... xs) {
        // Creates one pointer per x value, all sharing the same y. Pointer ids equal their
        // indices, so a POINTER_DOWN shifted for index 1 refers to the second x.
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xs[i];
            pc[i].y = y;
            pc[i].pressure = pc[i].size = 1;
        }
        // The down time stays t0 for the whole gesture while the event time is t0 + dt, so dt
        // orders the events within a gesture.
        MotionEvent e = MotionEvent.obtain(t0, t0 + dt, action, xs.length, pp, pc, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    void pick(boolean readable) {
        click(R.id.open);
        ShadowActivity.IntentForResult sent = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(7, sent.requestCode);
        assertEquals("image/*", sent.intent.getType());
        // Readable picks use media id 5 and get a registered PNG stream. Unreadable picks use id 6
        // with no stream, so nothing can be decoded from them.
        Uri uri = Uri.parse("content://media/external/images/media/" + (readable ? 5 : 6));
        if (readable) {
            Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            Canvas c = new Canvas(b);
            // The clip limits drawColor to x 20 to 39, so the right half is blue and the left half
            // stays red. The rotation test reads the turn direction from where these halves end
            // up.
            c.clipRect(20, 0, 40, 20);
            c.drawColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            shadowOf(act.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        }
        shadowOf(act).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    Bitmap savedJpeg() throws Exception {
        // Exactly one file must be present, named DSLR- followed by digits and .jpg, and
        // CameraActivity.path must point at it.
        File dir = new File(CameraActivity.dcimDir, Glob.Edit_Folder_name + "/" + Glob.Edit_Folder_name1);
        File[] files = dir.listFiles();
        assertNotNull(dir + " missing", files);
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("DSLR-\\d+\\.jpg"));
        assertEquals(files[0], CameraActivity.path);
        byte[] jpeg = java.nio.file.Files.readAllBytes(files[0].toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void titlesBarsSettingsAndGuideLines() {
        start();
        int[] bars = {R.id.sb_Position, R.id.sb_Blur, R.id.sb_Range, R.id.sb_Saturation};
        int[] titles = {R.id.tv_Position, R.id.tv_Blur, R.id.tv_Range, R.id.tv_Saturation};
        // The seek panel stays hidden until a title is tapped. Each title then shows the panel
        // with only its own bar visible.
        assertEquals(View.GONE, vis(R.id.ll_Seek_Panels));
        for (int t = 0; t < 4; t++) {
            click(titles[t]);
            assertEquals(View.VISIBLE, vis(R.id.ll_Seek_Panels));
            for (int b = 0; b < 4; b++) assertEquals(b == t ? View.VISIBLE : View.GONE, vis(bars[b]));
        }
        // The loop ends with Saturation shown. The first tap switches to Position, and a second
        // tap on the same title hides both the bar and the panel.
        click(R.id.tv_Position);
        click(R.id.tv_Position);
        assertEquals(View.GONE, vis(R.id.sb_Position));
        assertEquals(View.GONE, vis(R.id.ll_Seek_Panels));

        assertEquals(-1f, cv.shiftY, 1e-6);
        assertEquals(0.1f, cv.shiftZ, 1e-6);
        assertEquals(1f, cv.fadeAmount, 1e-6);
        // Worked values: position 750 gives 750 * 0.002 - 1 = 0.5, blur 500 gives 0.5, range 50
        // gives 0.05, and saturation 250 gives a fade of 0.5.
        CameraActivity.sb_Position.setProgress(750);
        CameraActivity.sb_Blur.setProgress(500);
        CameraActivity.sb_Range.setProgress(50);
        CameraActivity.sb_Saturation.setProgress(250);
        assertEquals(0.5f, cv.shiftY, 1e-6);
        assertEquals(0.5f, cv.blurAmount, 1e-6);
        assertEquals(0.05f, cv.shiftZ, 1e-6);
        assertEquals(0.5f, cv.fadeAmount, 1e-6);

        // A frame must be drawn first so that the viewport fields are filled before the overlay is
        // drawn into a bitmap of its size.
        frame();
        OverlayView ov = act.findViewById(R.id.overlayView);
        Bitmap lines = Bitmap.createBitmap(ov.getWidth(), ov.getHeight(), Bitmap.Config.ARGB_8888);
        ov.draw(new Canvas(lines));
        int x = cv.viewportX + cv.viewportWidth / 2;
        assertTrue(cv.viewportHeight > 0);
        // With position at 750 of 1000, the white guide line lies three quarters of the way down
        // the viewport. A point a tenth of the way down stays fully transparent.
        assertEquals(Color.WHITE, lines.getPixel(x, Math.round(cv.viewportY + cv.viewportHeight * 0.75f)));
        assertEquals(0, lines.getPixel(x, Math.round(cv.viewportY + cv.viewportHeight * 0.1f)));

        // The settings button toggles the title row and the seek area: the first tap hides both
        // and the second shows them again.
        click(R.id.setting);
        assertEquals(View.GONE, vis(R.id.ll_Seek_Title));
        assertEquals(View.GONE, vis(R.id.seek));
        click(R.id.setting);
        assertEquals(View.VISIBLE, vis(R.id.ll_Seek_Title));
        assertEquals(View.VISIBLE, vis(R.id.seek));
    }

    @Test
    public void dragPinchAndDoubleTap() {
        start();
        int h = cv.getHeight();
        assertTrue(h > 0);
        // A vertical drag at x 300 from y 100 to y 300. The position bar ends at the final y
        // scaled to 0..1000 of the view height, not at the distance moved.
        touch(cv, MotionEvent.ACTION_DOWN, 0, 100, 300);
        assertTrue(cv.touching);
        touch(cv, MotionEvent.ACTION_MOVE, 20, 200, 300);
        touch(cv, MotionEvent.ACTION_MOVE, 40, 300, 300);
        touch(cv, MotionEvent.ACTION_UP, 60, 300, 300);
        int pos = (int) (300 * 1000f / h);
        assertEquals(pos, CameraActivity.sb_Position.getProgress());
        assertEquals(pos * 0.002f - 1, cv.shiftY, 1e-6);
        // Advancing the clock by a second lets the delayed reset clear touching.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(cv.touching);

        // Two fingers on one y start 600 px apart and end 1200 px apart. Range goes from 100 to
        // 150, and with no vertical motion the position stays where the drag left it.
        t0 += 1000;
        touch(cv, MotionEvent.ACTION_DOWN, 0, 200, 60);
        // Shifting 1 into the pointer index bits marks the second pointer as the one going down,
        // and later as the one going up.
        touch(cv, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 200, 60, 660);
        touch(cv, MotionEvent.ACTION_MOVE, 20, 200, -40, 760);
        touch(cv, MotionEvent.ACTION_MOVE, 30, 200, -240, 960);
        touch(cv, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 200, -240, 960);
        touch(cv, MotionEvent.ACTION_UP, 50, 200, -240);
        assertEquals(150, CameraActivity.sb_Range.getProgress());
        assertEquals(0.15f, cv.shiftZ, 1e-6);
        assertEquals(pos, CameraActivity.sb_Position.getProgress());

        click(R.id.tv_Range);
        View bar = CameraActivity.sb_Range;
        float x = bar.getWidth() * 0.7f, y = bar.getHeight() / 2f;
        t0 = SystemClock.uptimeMillis();
        touch(bar, MotionEvent.ACTION_DOWN, 0, y, x);
        touch(bar, MotionEvent.ACTION_UP, 50, y, x);
        // A single tap moves the bar to the tapped point at 70% of its width, which is above 500.
        assertTrue(CameraActivity.sb_Range.getProgress() > 500);
        // This tap comes 100 ms after the first one lifts, so it counts as a double tap and
        // returns range to 100 (shiftZ 0.1).
        touch(bar, MotionEvent.ACTION_DOWN, 150, y, x);
        touch(bar, MotionEvent.ACTION_UP, 200, y, x);
        assertEquals(100, CameraActivity.sb_Range.getProgress());
        assertEquals(0.1f, cv.shiftZ, 1e-6);
        // A tap 950 ms after the last lift is handled as a single tap again.
        touch(bar, MotionEvent.ACTION_DOWN, 1000, y, x);
        touch(bar, MotionEvent.ACTION_UP, 1050, y, x);
        assertTrue(CameraActivity.sb_Range.getProgress() > 500);
    }

    @Test
    public void guideDialogOnFirstOpeningOnly() {
        start();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btnOK).performClick();
        idle();
        assertFalse(guide.isShowing());
        // After OK closes the guide, a second start must show no new dialog, so the count of shown
        // dialogs stays at 1.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void openedPictureRotatesAndCloses() {
        start();
        // An unreadable uri leaves no picture loaded and keeps the camera controls.
        pick(false);
        assertNull(cv.rawBitmap);
        assertEquals(View.VISIBLE, vis(R.id.photo));

        pick(true);
        // A readable picture releases the preview camera and swaps the camera buttons for close,
        // rotate and save.
        assertNull(CameraView.previewCamera);
        assertEquals(40, cv.sourceBitmap.getWidth());
        for (int id : new int[]{R.id.close, R.id.rotate, R.id.save}) assertEquals(View.VISIBLE, vis(id));
        for (int id : new int[]{R.id.photo, R.id.camera_Rotate, R.id.camera_Switch}) assertEquals(View.GONE, vis(id));

        // The 40 x 20 picture becomes 20 x 40 with its red half on top, which is a clockwise
        // quarter turn. The camera's own rotation is left untouched.
        click(R.id.rotate);
        assertEquals(20, cv.sourceBitmap.getWidth());
        assertEquals(40, cv.sourceBitmap.getHeight());
        assertEquals(Color.RED, cv.sourceBitmap.getPixel(10, 5));
        assertEquals(Color.BLUE, cv.sourceBitmap.getPixel(10, 35));
        assertEquals(0, CameraView.cameraRotation);

        // Close drops both bitmaps, reopens the preview camera and restores the camera buttons.
        click(R.id.close);
        assertNull(cv.rawBitmap);
        assertNull(cv.sourceBitmap);
        assertNotNull(CameraView.previewCamera);
        assertEquals(View.VISIBLE, vis(R.id.photo));
        assertEquals(View.VISIBLE, vis(R.id.camera_Switch));
        assertEquals(View.GONE, vis(R.id.close));
    }

    @Test
    public void switchAndRotateCamera() {
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        start();
        assertEquals(0, CameraView.cameraId);
        click(R.id.camera_Rotate);
        // After camera_Rotate the frame is 480 wide and 640 tall, the reverse of the 640 x 480
        // photo captured in photoIsSavedThenCropClosesCamera.
        frame();
        assertEquals(480, cv.frameWidth);
        assertEquals(640, cv.frameHeight);

        // Each switch opens the other id and takes that camera's orientation as cameraRotation.
        // The absence of an alert dialog shows that both opens succeeded.
        click(R.id.camera_Switch);
        assertEquals(1, CameraView.cameraId);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(CameraView.previewCamera);
        assertEquals(270, CameraView.cameraRotation);
        click(R.id.camera_Switch);
        assertEquals(0, CameraView.cameraId);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, CameraView.cameraRotation);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cameraThatCannotOpenShowsRetry() {
        // With no camera registered the open fails, which leaves previewCamera null and shows a
        // retry dialog.
        ShadowCamera.clearCameraInfo();
        start();
        assertNull(CameraView.previewCamera);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertTrue(shadowOf(retry).getMessage().toString().startsWith("Failed to connect to camera."));
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 0);
        // The camera is registered before the tap, so the positive button's retry succeeds and
        // also dismisses the dialog.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(CameraView.previewCamera);
        assertFalse(retry.isShowing());
    }

    /** Keeps the stock GL stand-in and records, by name, the uniforms set as floats and as ints. */
    @Implements(GLES20.class)
    public static class UniformGLES20 extends ShadowGLES20 {
        /**
         * A location is an index into names, so every lookup gets a new location even for a name
         * seen before. floats and ints record the name behind each location that is set, split by
         * value type.
         */
        static final List<String> names = new ArrayList<>(), floats = new ArrayList<>(), ints = new ArrayList<>();

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            names.add(name);
            return names.size() - 1;
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            floats.add(names.get(location));
        }

        @Implementation
        protected static void glUniform1i(int location, int x) {
            ints.add(names.get(location));
        }
    }

    @Test
    @Config(shadows = UniformGLES20.class)
    public void everyPassSetsItsSamplerToATextureUnit() {
        start();
        frame();
        // y must be set as a float and the sampler s never as a float. s must also be set as an
        // int exactly as many times as it is looked up.
        assertTrue(UniformGLES20.floats.contains("y"));
        assertFalse(UniformGLES20.floats.contains("s"));
        assertEquals(Collections.frequency(UniformGLES20.names, "s"), Collections.frequency(UniformGLES20.ints, "s"));
    }

    @Test
    public void photoIsSavedThenCropClosesCamera() throws Exception {
        start();
        // The capture is a 640 x 480 jpeg. Crop2Activity is then started for result with request
        // code 113.
        click(R.id.photo);
        frame();
        Bitmap jpeg = savedJpeg();
        assertEquals(640, jpeg.getWidth());
        assertEquals(480, jpeg.getHeight());
        ShadowActivity.IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(113, crop.requestCode);
        assertEquals(Crop2Activity.class.getName(), crop.intent.getComponent().getClassName());
        assertFalse(act.isFinishing());
        // An OK result from cropping finishes the camera activity with OK as its own result.
        shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void pictureSaveFallsBackToDcim() throws Exception {
        start();
        pick(true);
        File blocked = new File(act.getCacheDir(), "blocked");
        assertTrue(blocked.createNewFile());
        // saveDir is a plain file, so no folder can be made under it. The save must still land in
        // the DCIM edit folder, at the picked picture's 40 x 20 size, and then start cropping with
        // code 113.
        act.saveDir = blocked;
        click(R.id.save);
        frame();
        Bitmap jpeg = savedJpeg();
        assertEquals(40, jpeg.getWidth());
        assertEquals(20, jpeg.getHeight());
        assertEquals(113, shadowOf(act).getNextStartedActivityForResult().requestCode);
    }
}
