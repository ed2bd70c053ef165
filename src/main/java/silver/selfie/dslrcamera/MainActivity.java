/*
 * Screen that sends the user either to the camera screen or to the system image picker, and starts
 * loading an interstitial ad when it is created. A gallery pick comes back through
 * onActivityResult. There its content URI is resolved to a file path and decoded into the shared
 * static Glob.bitmap, then Crop2Activity is started and a loaded ad is shown. Both buttons first
 * write the chosen source into Glob.DSLRArt, so the field holds whichever button was pressed last.
 * Permission results re-enter the same flows: the capture code reopens the camera, and the gallery
 * code opens a chooser.
 */
package silver.selfie.dslrcamera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import silver.selfie.dslrcamera.Cameradata.CameraActivity;
import silver.selfie.dslrcamera.View.Glob;

public class MainActivity extends AppCompatActivity {

    private static String LOG_TAG = "EXAMPLE";
    private String TAG = "task";

    Uri mImageCaptureUri;

    ImageView btn_gallery, btn_camera;

    /**
     * Request code with value 1; onActivityResult only logs when a result arrives with it.
     */
    int PAGE_STACK = 1;

    /**
     * These two codes also serve as permission request codes in onRequestPermissionsResult, so one
     * value picks the flow for both the permission reply and the activity result.
     */
    protected static final int GALLERY_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    protected  static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    ImageView back;

    InterstitialAd interstitialAd;
    String appPackageName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splitlayout);
        // Starts the first ad load at creation so an ad may be ready by the time a gallery pick
        // returns; showFBInterstitial does nothing until the load has finished.
        loadFBInterstitial();

        back = (ImageView) findViewById(R.id.Back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                MainActivity.this.finish();
            }
        });
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        bind();

        appPackageName = getPackageName();
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the picker opens; the camera button writes Glob.DSLRCamera to the
                // same static field, so it always reflects the last button pressed on this screen.
                Glob.DSLRArt = Glob.DSLRGallery;
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, GALLERY_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glob.DSLRArt = Glob.DSLRCamera;
                takePicture();
            }
        });






    }

    private void loadFBInterstitial()
    {
        // Each call builds a new ad object and replaces the field, so the earlier object is no
        // longer referenced here. The listener's callbacks are all empty, so readiness is only
        // learned later by polling isAdLoaded.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
// Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();
    }

    private void showFBInterstitial()
    {
        // Show the ad if it has loaded, then load the next one.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            loadFBInterstitial();
        }

    }

    private void bind() {
        btn_camera = (ImageView) findViewById(R.id.btn_camera);
        btn_gallery = (ImageView) findViewById(R.id.btn_gallery);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the first two results
        // equals 0 only when both are granted. For example, granted plus denied gives -1 and fails
        // the test.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && grantResults.length > 0 && (grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED)) {


            takePicture();
            Log.e(TAG, "ONRequestPermissions.......");

        }



        // Offers both a GET_CONTENT chooser and ACTION_PICK as an initial option; either result
        // comes back under GALLERY_IMAGE_ACTIVITY_REQUEST_CODE and takes the same path through
        // onActivityResult.
        if (requestCode == GALLERY_IMAGE_ACTIVITY_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.setType("image/*");

            // Launch new gallery action intent
            Intent newGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            newGalleryIntent.setType("image/*");

            // Create a chooser
            Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "Select Image");

            // Add the gallery intent as an initial option in the chooser
            Intent[] intentArray = {newGalleryIntent};
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, GALLERY_IMAGE_ACTIVITY_REQUEST_CODE);

        }
    }


    private void takePicture() {
        // Glob.firstopen is cleared on the first call and left false afterwards. The camera screen
        // is started without a request code, so no image returns to onActivityResult from it.
        if (Glob.firstopen) {

            Glob.firstopen = false;

        }

        startActivity(new Intent(MainActivity.this, CameraActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GALLERY_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode== RESULT_OK){

                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a file path through the DATA column; with no
                // cursor, row or column there is no path, and nothing opens.
                Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
                if (c == null) return;
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
                c.close();
                if (picturePath == null) return;
                // Decodes the whole file at full size into the static Glob.bitmap. The crop intent
                // below carries no extras, so the image reaches the next screen only through that
                // shared field.
                Glob.bitmap = BitmapFactory.decodeFile(picturePath);
                mImageCaptureUri = data.getData();
                Intent cropIntent = new Intent(MainActivity.this, Crop2Activity.class);


                startActivity(cropIntent);

                // Runs after the crop screen has been started, and shows an ad only if a load has
                // completed; a successful show also begins loading the next ad.
                showFBInterstitial();

            }
        }
        else if(requestCode == PAGE_STACK){
            Log.e("TAG","onActivityResult call...");
        }
    }

    /**
     * Builds a path in a CameraDemo folder under the public Pictures directory, creating the
     * folder if needed and returning null if it cannot be created. The name is IMG_ plus the time
     * to the second, so two calls within the same second give the same file.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CameraDemo");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.US).format(new Date());

        return new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
    }

    @Override
    public void onBackPressed() {
        finish();


    }

}
