/*
 * Shows the images found under the Glob.Edit_Folder_name folder of external storage in a grid,
 * newest first, or an empty-state image when there are none. bindView fills the shared
 * Glob.imagePaths through getImages and fetchImage; fetchImage clears the list and lets
 * Glob.listAllImages walk the folder. On API 23 and above, READ_EXTERNAL_STORAGE is needed first,
 * and when it has to be requested, the grant callback runs bindView again. Back, from the
 * on-screen button or the system key, opens StartActivity.
 */
package silver.selfie.dslrcamera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

import silver.selfie.dslrcamera.View.Glob;
import silver.selfie.dslrcamera.adapter.ImageAdapter;

public class MyCreationActivity extends AppCompatActivity
{
    GridView gridView;
    private static final int MY_REQUEST_CODE = 1;
    ImageAdapter imageAdapter;
    ImageView back;
    private ImageView txtNoImageFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        txtNoImageFound = (ImageView)findViewById(R.id.txtNoImageFound);

        bindView();
        back =(ImageView) findViewById(R.id.ivBack);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyCreationActivity.this, StartActivity.class);
                MyCreationActivity.this.startActivity(intent);


            }
        });

    }

    private void bindView() {
        gridView = (GridView)findViewById(R.id.gridview);

        getImages();


        // On a first run without permission the list is empty here; the permission result
        // binds the views again.
        if (Glob.imagePaths.size() > 0) {
            txtNoImageFound.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            txtNoImageFound.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

        // Newest first by modification time: saved names carry a random number, not a timestamp.
        Collections.sort(Glob.imagePaths, new NewestFirstComparator());

        imageAdapter = new ImageAdapter(this,Glob.imagePaths );

        gridView.setAdapter(imageAdapter);
    }

    private void getImages() {

        // Below API 23, storage permission is granted at install time, so the folder is read
        // straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                fetchImage();

            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }

        } else {

            fetchImage();
        }
    }

    private void fetchImage() {
        // The list is static and shared, so it is cleared before each walk; without this,
        // rebinding after a permission grant would add every path a second time.
        Glob.imagePaths.clear();
        final File dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/"+Glob.Edit_Folder_name);
        Glob.listAllImages(dir);
    }

    /**
     * Orders paths by file modification time, larger first. For times 100 and 200 it returns 1, so
     * the path with time 200 comes first. A missing file reports 0 and therefore sorts last.
     */
    static class NewestFirstComparator implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            long ta = new File(a).lastModified();
            long tb = new File(b).lastModified();
            return ta < tb ? 1 : (ta > tb ? -1 : 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bindView();
        }
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(MyCreationActivity.this,StartActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so StartActivity
        // becomes the only one. The on-screen back button starts it without these flags, which
        // leaves this screen underneath.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }



}
