/*
 * Covers the start screen, the main screen's camera and gallery buttons, and ad handling, where
 * the interstitial classes in this build never load. A content provider registered under the media
 * authority answers the gallery lookup, so a picked URI resolves to a real file path. The click
 * and next helpers are shared with the other test classes. setUp resets the static Glob.bitmap and
 * Glob.DSLRArt, because that state outlives each test.
 */
package silver.selfie.dslrcamera;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import silver.selfie.dslrcamera.Cameradata.CameraActivity;
import silver.selfie.dslrcamera.View.Glob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartMainActivityTest {

    /** Stands in for the media store: every item's DATA column holds {@link #path}; no rows while it is null. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the test can set it before the activity queries. A non-null value yields a
         * single row with _id 7.
         */
        static String path;
        /**
         * Records the last URI queried, so the test can confirm the activity looked up exactly the
         * picked item.
         */
        static Uri asked;
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored, and the cursor always has just the _id
         * and DATA columns.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            asked = uri;
            MatrixCursor c = new MatrixCursor(new String[]{"_id", MediaStore.Images.Media.DATA});
            if (path != null) c.addRow(new Object[]{7, path});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        Glob.bitmap = null;
        Glob.DSLRArt = 0;
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Idles the main looper after the click, so work posted by the handler has run before the
     * assertions.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes one entry from Robolectric's record of started activities, and null means
     * none is left.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void startScreenOpensMainAndMyCreations() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(a, R.id.btn_start);
        assertEquals(MainActivity.class.getName(), next(a));
        click(a, R.id.btn_mycreation);
        assertEquals(MyCreationActivity.class.getName(), next(a));
    }

    @Test
    public void cameraOpensCameraActivityAndBackCloses() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, R.id.btn_camera);
        assertEquals(CameraActivity.class.getName(), next(a));
        // The camera button must record the camera mode in the static Glob.DSLRArt.
        assertEquals(Glob.DSLRCamera, Glob.DSLRArt);
        assertFalse(a.isFinishing());
        click(a, R.id.Back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void galleryPickIsResolvedDecodedAndCropped_cancelOpensNothing() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.path = f.getPath();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, R.id.btn_gallery);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Glob.DSLRGallery, Glob.DSLRArt);

        // A cancelled pick must start nothing and leave Glob.bitmap null.
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(next(a));
        assertNull(Glob.bitmap);

        Uri item = Uri.parse("content://media/external/images/media/7");
        // On an OK result the activity must query the provider for that URI. It decodes the DATA
        // path into Glob.bitmap at its full 30x20 size and opens Crop2Activity without finishing
        // itself.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        assertEquals(item, Media.asked);
        assertEquals(30, Glob.bitmap.getWidth());
        assertEquals(20, Glob.bitmap.getHeight());
        assertEquals(Color.RED, Glob.bitmap.getPixel(5, 5));
        assertEquals(Crop2Activity.class.getName(), next(a));
        assertFalse(a.isFinishing());

        // With the provider returning no rows, an OK result must produce no bitmap and start no
        // activity.
        Media.path = null;
        Glob.bitmap = null;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        assertNull(next(a));
        assertNull(Glob.bitmap);
    }

    @Test
    public void adsAreRequestedAndUnfilledOnesLetTheFlowContinue() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The interstitial exists, but its load reports no fill, so isAdLoaded stays false.
        assertNotNull(m.interstitialAd);
        assertFalse(m.interstitialAd.isAdLoaded());
        // Mounted storage lets the editor save the picture. Next must then open SharingActivity
        // with the path of a file that exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Glob.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Glob.bitmap.eraseColor(Color.BLUE);
        EditingActivity e = Robolectric.buildActivity(EditingActivity.class).setup().get();
        assertNotNull(e.mInterstitialAdMob);
        click(e, R.id.editing_Next);
        Intent share = shadowOf(e).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("IMAGE_PATH")).isFile());
        // Since no interstitial ever loads, the share screen must be the only activity started.
        assertNull(next(e));
    }
}
