/*
 * Checks the saved-pictures screen against real files written under external storage. The helpers
 * write files into the edit folder with set modification times, open a fresh activity and read
 * view visibility. The tests cover listing and ordering, a denied-then-granted permission, the
 * empty state and both back routes. setUp grants read permission, so a test that needs a denial
 * must revoke it first.
 */
package silver.selfie.dslrcamera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import silver.selfie.dslrcamera.View.Glob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * This is the edit folder under Robolectric's external storage, rebuilt for each test.
     */
    File dir;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
    }

    /**
     * Writes a file at a path relative to dir, creating parent folders as needed. A positive time
     * gives a real 8x8 PNG stamped with that time. Zero or less gives an empty file stamped
     * 5,000,000 ms, which stands for non-picture entries.
     */
    File put(String name, long time) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (time > 0) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        f.setLastModified(time > 0 ? time : 5_000_000L);
        return f;
    }

    MyCreationActivity open() {
        return Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    }

    /**
     * Returns the visibility of the view with that id, and throws NullPointerException when the
     * layout has no such view.
     */
    static int shown(MyCreationActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void listsPicturesUnderFolderAndSubfoldersNewestFirst() throws Exception {
        // The times rise 1,000,000 < 2,000,000 < 3,000,000, so newest first expects Image-3, then
        // the subfolder's DSLR-2, then Image-1. The upper-case .JPEG and the subfolder entry
        // require case-insensitive, recursive matching.
        File old = put("Image-1.jpg", 1_000_000L);
        File mid = put(Glob.Edit_Folder_name1 + "/DSLR-2.png", 2_000_000L);
        File nw = put("Image-3.JPEG", 3_000_000L);
        // The empty .txt and .mp4 files must be left out, which gives the count of 3 below.
        put("notes.txt", 0);
        put(Glob.Edit_Folder_name1 + "/clip.mp4", 0);
        // The first activity is opened and thrown away. The second open must still list exactly
        // three entries, not duplicates carried over in static state.
        open();
        MyCreationActivity a = open();
        assertEquals(View.GONE, shown(a, R.id.txtNoImageFound));
        assertEquals(View.VISIBLE, shown(a, R.id.gridview));
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        ListAdapter ad = grid.getAdapter();
        assertEquals(3, ad.getCount());
        assertEquals(nw.getAbsolutePath(), ad.getItem(0));
        assertEquals(mid.getAbsolutePath(), ad.getItem(1));
        assertEquals(old.getAbsolutePath(), ad.getItem(2));
        // getView with a null convertView must build an ImageView that already has the decoded
        // picture set.
        assertNotNull(((ImageView) ad.getView(0, null, grid)).getDrawable());
    }

    @Test
    public void grantingPermissionListsPictures() throws Exception {
        // Revokes the grant from setUp. The static list is cleared so that entries from earlier
        // tests cannot hide the empty view.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Glob.imagePaths.clear();
        put("Image-1.jpg", 1_000_000L);
        MyCreationActivity a = open();
        assertEquals(View.VISIBLE, shown(a, R.id.txtNoImageFound));
        // The request code and permissions recorded by Robolectric are passed back unchanged, so
        // the activity receives its own request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, shown(a, R.id.txtNoImageFound));
        assertEquals(1, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void noPicturesShowsEmptyView() throws Exception {
        // Opens once with an empty folder and again with only a non-picture file. Both times the
        // empty text must show and the grid must be gone.
        assertEquals(View.VISIBLE, shown(open(), R.id.txtNoImageFound));
        put("notes.txt", 0);
        MyCreationActivity a = open();
        assertEquals(View.VISIBLE, shown(a, R.id.txtNoImageFound));
        assertEquals(View.GONE, shown(a, R.id.gridview));
    }

    @Test
    public void backReturnsToStartScreen() {
        MyCreationActivity a = open();
        // Both the on-screen back button and system back must open StartActivity. Only the
        // system-back route checks flags, and it expects exactly NEW_TASK|CLEAR_TASK.
        StartMainActivityTest.click(a, R.id.ivBack);
        assertEquals(StartActivity.class.getName(), StartMainActivityTest.next(a));
        a.onBackPressed();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
    }
}
