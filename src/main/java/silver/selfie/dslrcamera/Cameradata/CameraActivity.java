/*
 * A camera screen that shows either the live camera or a picked picture or video through
 * CameraView, and saves the rendered result as a JPEG. bind wires every view and listener, then
 * applySeekBars turns the four seek bars' progress into the camera view's float parameters. It
 * also switches the buttons between live mode (rawBitmap null) and still mode. A capture registers
 * a Savefile callback on the camera view; the bitmap it receives is written under saveDir, or
 * under DCIM if that fails, and then the crop screen starts with request 113, whose return
 * finishes this activity. Picking from the gallery uses request 7 and, when the picked file's real
 * path is writable, moves saveDir and fileNamePrefix to it.
 */
package silver.selfie.dslrcamera.Cameradata;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import silver.selfie.dslrcamera.Crop2Activity;
import silver.selfie.dslrcamera.R;
import silver.selfie.dslrcamera.View.Glob;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Flips on every camera_Switch click, so the extra rotation step in that branch runs only on
     * the first, third, fifth click and so on.
     */
    public static boolean cameraSwitched = false;
    /**
     * Static, so CaptureListener and the other classes here reach the view through the class; it
     * is set in bind.
     */
    public static CameraView cameraView = null;
    /**
     * Null means saved names start with "DSLR-". Otherwise it holds the picked file's base name,
     * so "IMG_01" gives "IMG_01-DSLR-<millis>.jpg".
     */
    public static String fileNamePrefix;
    /**
     * Set by recordPath before a write is attempted, so it names the last target file even when
     * that write failed.
     */
    public static File path = null;
    /**
     * The four seek bars are static and set in bind; applySeekBars reads all four on every change.
     */
    public static SeekBar sb_Blur = null;
    public static SeekBar sb_Position = null;
    public static SeekBar sb_Range = null;
    public static SeekBar sb_Saturation = null;
    /**
     * When true, the open button asks for a video and onActivityResult passes the result to
     * setVideo instead of decoding an image.
     */
    public static boolean pickVideo = false;
    /**
     * Resolved once when the class loads. It is the default save root and the fallback location in
     * Savefile.
     */
    public static File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    private final String TAG = "task";
    /**
     * Holds the running overlay fade so the next touch can cancel it before starting or reversing
     * the overlay state.
     */
    AlphaAnimation hideAnimation;
    InterstitialAd interstitialAd;
    private FrameLayout camera_container;
    private LinearLayout seek;
    private OverlayView overlayView;
    private  LinearLayout ll_Seek_Panels;
    private MediaActionSound mediaActionSound;
    private LinearLayout ll_Seek_Title;
    private ImageView open;
    private ImageView rotate;
    private ImageView close;
    private ImageView camera_Rotate;
    private ImageView camera_Switch;


    private ImageView setting;
    private TextView tv_Position;
    private TextView tv_Range;
    private TextView tv_Saturation;
    private TextView tv_Blur;
    private Dialog guideDialog;

    /**
     * Reset to dcimDir on close and on every picked image, and moved to the picked file's folder
     * only when that folder can be written.
     */
    public File saveDir = dcimDir;

    /**
     * bind needs the content view set first. After bind the bars and their panel start hidden, and
     * the title row gets a black background.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camera);
        loadFBInterstitial();
        bind();
        seekbarVisible();
        ll_Seek_Panels.setVisibility(View.GONE);
        ll_Seek_Title.setBackgroundColor(getResources().getColor(R.color.black));
        // The flag is cleared after the dialog shows, so the guide does not appear again while
        // Glob.firstguide stays false.
        if (Glob.firstguide) {
            showGuideDialog();
            Glob.firstguide = false;
        }
    }

    /**
     * Builds a new ad object and starts loading it. Every listener callback is empty, so the only
     * ad state checked anywhere here is isAdLoaded in showFBInterstitial.
     */
    private void loadFBInterstitial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {


            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only once it has loaded, then replaces it with a freshly loading one so a later
     * call can show another.
     */
    private void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // Ad has loaded, show it!
            interstitialAd.show();
            loadFBInterstitial();

        }

    }

    /**
     * The OK button's listener dismisses the dialog through the guideDialog field, so that field
     * must be set before the button can be tapped.
     */
    private void showGuideDialog() {
        guideDialog = new Dialog(this);
        guideDialog.setContentView(R.layout.dailog_guid);
        ImageView ic_dialogimage = guideDialog.findViewById(R.id.ic_dialogimage);
        TextView txt_dialogmessage = guideDialog.findViewById(R.id.txt_dialogmessage);
        txt_dialogmessage.setText("Tap and drag to change the blur position");
        final Button btnOK = guideDialog.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new DialogDismissListener());
        guideDialog.show();

    }

    /**
     * Hides only the four bars; the panel that holds them is hidden separately by the caller.
     */
    private void seekbarVisible() {
        sb_Position.setVisibility(View.GONE);
        sb_Blur.setVisibility(View.GONE);
        sb_Range.setVisibility(View.GONE);
        sb_Saturation.setVisibility(View.GONE);
    }

    @SuppressLint({"NewApi"})

    private void bind() {
        cameraView = (CameraView) findViewById(R.id.cameraView);
        this.camera_container = (FrameLayout) findViewById(R.id.camera_container);
        this.overlayView = (OverlayView) findViewById(R.id.overlayView);
        // Gives the overlay a reference back to this activity, which is the object whose
        // onOverlayTouch handles overlay touches.
        this.overlayView.activity = this;

        seek = (LinearLayout) findViewById(R.id.seek);
        ll_Seek_Panels = (LinearLayout) findViewById(R.id.ll_Seek_Panels);
        ll_Seek_Title = (LinearLayout) findViewById(R.id.ll_Seek_Title);

        sb_Position = (SeekBar) findViewById(R.id.sb_Position);
        sb_Blur = (SeekBar) findViewById(R.id.sb_Blur);
        sb_Range = (SeekBar) findViewById(R.id.sb_Range);
        sb_Saturation = (SeekBar) findViewById(R.id.sb_Saturation);


        // These starting values have to be set before the listeners are attached, and
        // applySeekBars at the end of bind turns them into the camera view's starting parameters.
        sb_Position.setProgress(0);
        sb_Blur.setProgress(0);
        sb_Range.setProgress(100);
        sb_Saturation.setProgress(500);
        // Every progress change on any of the four bars re-runs applySeekBars, whether the user or
        // code made the change.
        SeekBar[] seekBarArr = new SeekBar[]{sb_Blur, sb_Position, sb_Range, sb_Saturation};
        for (SeekBar seekBar : seekBarArr) {
            seekBar.setOnSeekBarChangeListener(new SeekChangeListener());
        }

        tv_Position = (TextView) findViewById(R.id.tv_Position);
        tv_Range = (TextView) findViewById(R.id.tv_Range);
        tv_Saturation = (TextView) findViewById(R.id.tv_Saturation);
        tv_Blur = (TextView) findViewById(R.id.tv_Blur);

        tv_Position.setOnClickListener(this);
        tv_Range.setOnClickListener(this);
        tv_Saturation.setOnClickListener(this);
        tv_Blur.setOnClickListener(this);
        // Each bar gets its own gesture detector and touch listener. oldProgress is read here,
        // after the starting values were set, so it is 0, 0, 100 and 500 for blur, position, range
        // and saturation.
        for (SeekBar seekBar : new SeekBar[]{sb_Blur, sb_Position, sb_Range, sb_Saturation}) {
            final int oldProgress = seekBar.getProgress();
            // shared drag flag between the gesture detector and the touch listener
            final boolean[] isDrag = {false};
            final GestureDetector gestureDetector = new GestureDetector(new SeekBarDoubleTap(this, seekBar, oldProgress, isDrag));
            seekBar.setOnTouchListener(new SeekBarTouch(this, isDrag, gestureDetector));

        }
        // Loaded once here and released in onDestroy; the same instance is handed to
        // CaptureListener for the shutter sound.
        mediaActionSound = new MediaActionSound();
        mediaActionSound.load(MediaActionSound.SHUTTER_CLICK);


        // One listener serves both the photo and the save button; applySeekBars makes only one of
        // them visible at a time.
        CaptureListener captureListener = new CaptureListener(this, mediaActionSound, findViewById(R.id.flashView));
        findViewById(R.id.photo).setOnClickListener(captureListener);
        findViewById(R.id.save).setOnClickListener(captureListener);

        this.open = (ImageView) findViewById(R.id.open);
        this.open.setOnClickListener(this);

        this.setting = (ImageView) findViewById(R.id.setting);
        this.setting.setOnClickListener(this);

        this.close = (ImageView) findViewById(R.id.close);
        this.close.setOnClickListener(this);

        this.rotate = (ImageView) findViewById(R.id.rotate);
        this.rotate.setOnClickListener(this);


        // Touches on the camera view go to cameraTouch, which receives a pinch (scale) detector
        // and a scroll detector.
        cameraView.setOnTouchListener(new cameraTouch(this, new ScaleGestureDetector(this, new SimpleScale(this)), new GestureDetector(this, new SimpleScroll(this))));
        this.overlayView.setVisibility(View.VISIBLE);
        Picasso.with(this).load(R.drawable.ic_galley).into(open);
        this.camera_Rotate = (ImageView) findViewById(R.id.camera_Rotate);
        this.camera_Switch = (ImageView) findViewById(R.id.camera_Switch);
        this.camera_Rotate.setOnClickListener(this);
        this.camera_Switch.setOnClickListener(this);

        // This must come last because applySeekBars sets the visibility of close, rotate,
        // camera_Rotate and camera_Switch, which are only found just above.
        applySeekBars();
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Maps progress to the view's parameters. Position goes through progress × 0.002 − 1, so 0
     * gives −1.0 and 500 gives 0.0. Blur and range use progress × 0.001, so range 100 gives 0.1.
     * Saturation uses progress × 0.002, so 500 gives 1.0.
     */
    private void applySeekBars() {
        cameraView.shiftY = (((float) sb_Position.getProgress()) * 0.001f * 2.0f) - 1.0f;
        cameraView.blurAmount =  ((float) sb_Blur.getProgress()) * 0.001f;
        cameraView.shiftZ =  ((float) sb_Range.getProgress()) * 0.001f;
        cameraView.fadeAmount =  ((float) sb_Saturation.getProgress())* 0.001f * 2.0f;
        overlayView.invalidate();
        // A non-null rawBitmap means a still image is loaded: close, rotate and save show, and the
        // live-camera controls and photo button hide. A null rawBitmap gives the reverse.
        if (cameraView.rawBitmap != null) {
            close.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.VISIBLE);
            camera_Rotate.setVisibility(View.GONE);
            camera_Switch.setVisibility(View.GONE);
            findViewById(R.id.save).setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.GONE);

        }else{
            close.setVisibility(View.GONE);
            rotate.setVisibility(View.GONE);
            camera_Rotate.setVisibility(View.VISIBLE);
            camera_Switch.setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.VISIBLE);
            findViewById(R.id.save).setVisibility(View.GONE);
        }

        // A redraw is requested here only in still mode, after the new parameters have been
        // written.
        if (cameraView.rawBitmap != null) {
            cameraView.requestRender();
        }

    }

    /**
     * Closes the camera before the pause completes and stores the current time under "starttime"
     * in this activity's private preferences.
     */
    protected void onPause() {
        cameraView.closeCamera();
        getPreferences(MODE_PRIVATE).edit().putLong("starttime", System.currentTimeMillis()).apply();
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // The camera reopens only in live mode, so a loaded picture stays on screen after a
        // resume. The view's own onResume runs in both modes.
        if (cameraView.rawBitmap == null) {
            cameraView.openCamera();
        }
        cameraView.onResume();
    }

    protected void onDestroy() {
        // Releases the shutter sound loaded in bind.
        mediaActionSound.release();
        super.onDestroy();
    }

    /**
     * On ACTION_DOWN any running fade is cancelled and the overlay is shown at half alpha while
     * touching is true. On ACTION_UP a 500 ms fade from 0.5 to 0 starts.
     */
    public void onOverlayTouch(MotionEvent motionEvent) {
        // Only ACTION_DOWN and ACTION_UP change state; move events pass through with no effect.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The listener is detached before cancel because cancelling can deliver
            // onAnimationEnd. That would run OverlayFadeListener and set touching to false in the
            // middle of a new touch.
            if (hideAnimation != null) {
                hideAnimation.setAnimationListener(null);
                hideAnimation.cancel();
                hideAnimation = null;
            }
            overlayView.clearAnimation();
            overlayView.setAlpha(0.5f);
            overlayView.setVisibility(View.VISIBLE);
            cameraView.touching = true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Same detach-then-cancel as on ACTION_DOWN, so an earlier fade cannot end the new
            // one's touching state early.
            if (hideAnimation != null) {
                hideAnimation.setAnimationListener(null);
                hideAnimation.cancel();
                hideAnimation = null;
            }
            overlayView.clearAnimation();
            hideAnimation = new AlphaAnimation(0.5f, 0.0f);
            hideAnimation.setDuration(500);
            hideAnimation.setStartOffset(0);
            hideAnimation.setAnimationListener(new OverlayFadeListener());
            overlayView.startAnimation(hideAnimation);
        }
    }
    void logDebug(String message) {
        Log.i("DSLR", message);
    }

    /**
     * Writes to the static path field as well as the log.
     */
    void recordPath(File file) {
        Log.i("DSLR", String.valueOf(file));
        path = file;
    }

    /**
     * Overwrites the file (append is false) with JPEG quality 100, then broadcasts a media-scan
     * request for it. It returns true only if every step ran without throwing. Any exception, such
     * as a directory that can't be written, gives false, and Savefile relies on that to fall back.
     */
    public boolean saveBitmapFile(File file, Bitmap bitmap) {
        boolean saved = false;
        logDebug(file.toString());
        recordPath(file);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * A new slide-up animation (from 200 px below to its place) is built on every click and used
     * by the panel branches at 40 ms and the settings branch at 500 ms.
     */
    public void onClick(View view) {Animation animation=new TranslateAnimation(0, 0, 200, 0);
        switch (view.getId()) {
            // Both rotate buttons share rotate(), which changes the camera rotation in live mode
            // and the bitmap in still mode.
            case R.id.camera_Rotate:
            case R.id.rotate:
                rotate();
                break;

            // Drops the still image and resets the save location and prefix. applySeekBars then
            // swaps back to the live controls before the camera reopens.
            case R.id.close:
                cameraView.setBitmap(null);
                saveDir = dcimDir;
                fileNamePrefix = null;
                applySeekBars();
                cameraView.openCamera();
                break;
            // Toggles Glob.cameraRotated and moves CameraView.cameraId to the next value before
            // reopening, so every click reopens the camera.
            case R.id.camera_Switch:
                if (Glob.cameraRotated) {
                    Glob.cameraRotated = false;
                } else {
                    Glob.cameraRotated = true;
                }
                CameraView.cameraId++;
                cameraView.closeCamera();
                cameraView.openCamera();
                // Trace from false: click 1 sets it true and does the extra step, click 2 sets it
                // false and stops here, and click 3 repeats click 1.
                if (cameraSwitched) {
                    cameraSwitched = false;
                    break;
                } else {
                    cameraSwitched = true;
                    if (cameraView.rawBitmap == null || cameraView.sourceBitmap == null) {
                        // Live mode: adds 180 degrees to the shared rotation on each extra step,
                        // with no wrap-around.
                        CameraView.cameraRotation += 180;

                    } else {
                        // Still mode: the matrix holds a zero rotation, so the bitmap is rebuilt
                        // from sourceBitmap in its current orientation.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(0.0f);
                        cameraView.setBitmap(Bitmap.createBitmap(cameraView.sourceBitmap, 0, 0, cameraView.sourceBitmap.getWidth(), cameraView.sourceBitmap.getHeight(), matrix, false));
                    }
                    break;
                }

            // Each title toggles its own bar. Opening shows the panel with only that bar,
            // highlights the title and slides the panel in. resetTitleColors runs first, so after
            // a closing tap no title stays highlighted.
            case R.id.tv_Position:
                resetTitleColors();
                if (sb_Position.getVisibility() == View.GONE) {
                    sb_Position.setVisibility(View.VISIBLE);
                    ll_Seek_Panels.setVisibility(View.VISIBLE);
                    sb_Blur.setVisibility(View.GONE);
                    sb_Range.setVisibility(View.GONE);
                    sb_Saturation.setVisibility(View.GONE);
                    animation.setDuration(40);
                    animation.setFillAfter(true);
                    ll_Seek_Panels.startAnimation(animation);
                    tv_Position.setTextColor(getResources().getColor(R.color.custom_main));
                } else {
                    // For position and range a second tap hides both the bar and the panel.
                    ll_Seek_Panels.setVisibility(View.GONE);
                    sb_Position.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_Range:
                resetTitleColors();
                if (sb_Range.getVisibility() == View.GONE) {
                    ll_Seek_Panels.setVisibility(View.VISIBLE);
                    sb_Range.setVisibility(View.VISIBLE);
                    sb_Position.setVisibility(View.GONE);
                    sb_Blur.setVisibility(View.GONE);
                    sb_Saturation.setVisibility(View.GONE);
                    animation.setDuration(40);
                    animation.setFillAfter(true);
                    ll_Seek_Panels.startAnimation(animation);
                    tv_Range.setTextColor(getResources().getColor(R.color.custom_main));
                } else {
                    sb_Range.setVisibility(View.GONE);
                    ll_Seek_Panels.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_Saturation:
                resetTitleColors();
                if (sb_Saturation.getVisibility() == View.GONE) {
                    ll_Seek_Panels.setVisibility(View.VISIBLE);
                    sb_Saturation.setVisibility(View.VISIBLE);
                    sb_Range.setVisibility(View.GONE);
                    sb_Position.setVisibility(View.GONE);
                    sb_Blur.setVisibility(View.GONE);
                    tv_Saturation.setTextColor(getResources().getColor(R.color.custom_main));
                    animation.setDuration(40);
                    animation.setFillAfter(true);
                    ll_Seek_Panels.startAnimation(animation);
                } else {
                    // For saturation and blur a second tap hides only the bar; ll_Seek_Panels
                    // keeps its visibility.
                    sb_Saturation.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_Blur:
                resetTitleColors();
                if (sb_Blur.getVisibility() == View.GONE) {
                    ll_Seek_Panels.setVisibility(View.VISIBLE);
                    sb_Position.setVisibility(View.GONE);
                    sb_Range.setVisibility(View.GONE);
                    sb_Saturation.setVisibility(View.GONE);
                    sb_Blur.setVisibility(View.VISIBLE);
                    tv_Blur.setTextColor(getResources().getColor(R.color.custom_main));
                    animation.setDuration(40);
                    animation.setFillAfter(true);
                    ll_Seek_Panels.startAnimation(animation);
                } else {
                    sb_Blur.setVisibility(View.GONE);
                }

                break;
            // Hides all bars and closes the camera before the picker opens; the result comes back
            // to onActivityResult as request 7.
            case R.id.open:

                resetTitleColors();
                sb_Position.setVisibility(View.GONE);
                sb_Range.setVisibility(View.GONE);
                sb_Saturation.setVisibility(View.GONE);
                sb_Blur.setVisibility(View.GONE);
                cameraView.closeCamera();
                if (pickVideo) {
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent2.setType("video/*");
                    startActivityForResult(intent2, 7);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, 7);
                    // For images the seek and title rows are shown at once, before the pick has
                    // returned.
                    seek.setVisibility(View.VISIBLE);
                    ll_Seek_Title.setVisibility(View.VISIBLE);
                }

                break;
            // The title row's visibility decides the direction. Hiding clears the whole seek UI,
            // including every bar and the panel. Showing slides the title row in over 500 ms
            // without opening any bar.
            case R.id.setting:
                if (ll_Seek_Title.getVisibility() == View.VISIBLE) {
                    seek.setVisibility(View.GONE);
                    ll_Seek_Panels.setVisibility(View.GONE);
                    ll_Seek_Title.setVisibility(View.GONE);
                    sb_Position.setVisibility(View.GONE);
                    sb_Range.setVisibility(View.GONE);
                    sb_Saturation.setVisibility(View.GONE);
                    sb_Blur.setVisibility(View.GONE);

                } else {
                    resetTitleColors();

                    seek.setVisibility(View.VISIBLE);
                    ll_Seek_Title.setVisibility(View.VISIBLE);
                    animation.setDuration(500);
                    animation.setFillAfter(true);
                    ll_Seek_Title.startAnimation(animation);
                }

                break;
        }
    }

    /**
     * Sets all four titles back to white, so that at most one is highlighted after a panel branch
     * runs.
     */
    private void resetTitleColors() {
        tv_Position.setTextColor(getResources().getColor(R.color.white));
        tv_Range.setTextColor(getResources().getColor(R.color.white));
        tv_Saturation.setTextColor(getResources().getColor(R.color.white));
        tv_Blur.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * In live mode each tap adds 90 to the shared rotation without wrapping, so four taps add 360.
     * In still mode the bitmap is rebuilt from sourceBitmap turned 90 degrees.
     */
    private void rotate() {
        if (cameraView.rawBitmap == null || cameraView.sourceBitmap == null) {
            CameraView.cameraRotation += 90;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(90.0f);
            cameraView.setBitmap(Bitmap.createBitmap(cameraView.sourceBitmap, 0, 0, cameraView.sourceBitmap.getWidth(), cameraView.sourceBitmap.getHeight(), matrix, false));
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 113 is the crop screen started after a save. Its return closes this activity
        // with RESULT_OK.
        if (requestCode == 113) {
            // Code after finish still runs. 113 matches neither check below, so only the final
            // applySeekBars follows.
            setResult(RESULT_OK);
            finish();

        }
        // If setVideo throws, the catch falls through and the same result is then tried as an
        // image by the branch below.
        if (pickVideo && requestCode == 7 && resultCode == RESULT_OK) {
            try {
                cameraView.setVideo(intent.getData());
                applySeekBars();

                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        InputStream inputStream = null;

        // Runs for any successful image pick; a cancelled pick skips it and only applySeekBars
        // runs.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {
                try {
                    inputStream = getContentResolver().openInputStream(Uri.parse(intent.getDataString()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // If opening the stream failed, inputStream is null and the close below throws. The
                // outer catch takes it, so setBitmap and applySeekBars still decide what is shown.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cameraView.setBitmap(bitmap);

                // The defaults are restored before the path lookup, so a lookup that fails or
                // throws keeps DCIM and no prefix.
                saveDir = dcimDir;
                fileNamePrefix = null;
                try {
                    logDebug(intent.toString());
                    Uri data = intent.getData();
                    logDebug(data.toString());

                    // getImagePathFromUri throws when a cursor is empty or lacks the column, and
                    // the catch below takes that, leaving the defaults.
                    File file = new File(getImagePathFromUri(data));
                    logDebug(file.toString());
                    File parentFile = file.getParentFile();
                    logDebug(parentFile.toString());
                    // saveDir and the prefix change only when all three conditions hold: the file
                    // exists, and its parent is a writable directory.
                    if (file.exists() && parentFile.isDirectory() && parentFile.canWrite()) {
                        saveDir = parentFile;
                        String name = file.getName();
                        // dotIndex > 0 strips only a real extension: "IMG_01.jpg" becomes
                        // "IMG_01", while ".hidden" (dot at 0) stays whole.
                        int dotIndex = name.lastIndexOf(".");
                        if (dotIndex > 0) {
                            name = name.substring(0, dotIndex);
                        }
                        fileNamePrefix = name;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // Runs for every result, including cancelled picks, so the buttons match whether rawBitmap
        // is now set.
        applySeekBars();

    }

    /**
     * This reads the first column of the picked URI's row and takes the text after the last ':' as
     * a media id, then looks up that id's _data path in external images. It throws if either
     * cursor is empty or null, and the caller catches this; a cursor that was opened is closed
     * first.
     */
    public String getImagePathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String string;
        try {
            cursor.moveToFirst();
            string = cursor.getString(0);
        } finally {
            cursor.close();
        }
        // Example: "image:42" gives "42". With no ':' lastIndexOf is −1, so the substring starts
        // at 0 and the whole value becomes the id.
        String mediaId = string.substring(string.lastIndexOf(":") + 1);
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id = ? ", new String[]{mediaId}, null);
        try {
            cursor.moveToFirst();
            // getColumnIndex returns −1 when there is no _data column, and getString(−1) then
            // throws, which the caller's catch handles.
            string = cursor.getString(cursor.getColumnIndex("_data"));
        } finally {
            cursor.close();
        }
        return string;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Ignores which bar moved and reapplies all four values together.
     */
    class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
        SeekChangeListener() {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            CameraActivity.this.applySeekBars();
        }
    }

    /**
     * Receives the rendered bitmap after a capture. It builds two target folders, one under
     * saveDir and one under DCIM, each with the two Glob folder names, and creates both. It writes
     * to the saveDir one first and to the DCIM one only if that fails. The crop screen starts
     * whether or not either write succeeded.
     */
    public class Savefile implements BitmapCallback {
        CaptureListener captureListener;
        public String _uri2;

        public Savefile(CaptureListener captureListener) {
            this.captureListener = captureListener;
        }

        @Override
        public void onBitmapReceived(Bitmap bitmap) {


            File file = new File(captureListener.cameraActivity.saveDir + "/" + Glob.Edit_Folder_name + "/" + Glob.Edit_Folder_name1);
            File file2 = new File(CameraActivity.dcimDir + "/" + Glob.Edit_Folder_name + "/" + Glob.Edit_Folder_name1);
            file.mkdirs();
            file2.mkdirs();
            // The name is fixed once, so the fallback write uses the same name as the first
            // attempt.
            String fileName = captureListener.cameraActivity.fileNamePrefix != null ? captureListener.cameraActivity.fileNamePrefix + "-DSLR-" + System.currentTimeMillis() + ".jpg" : "DSLR-" + System.currentTimeMillis() + ".jpg";

            // falls back to the DCIM folder when the first location cannot be written
            if (!captureListener.cameraActivity.saveBitmapFile(new File(file, fileName), bitmap) && !captureListener.cameraActivity.saveBitmapFile(new File(file2, fileName), bitmap)) {
            }
            // runOnUiThread makes sure the activity start happens on the UI thread even if the
            // callback arrives on another thread.
            captureListener.cameraActivity.runOnUiThread(new Runnable() {
                public void run() {
                    captureListener.cameraActivity.startActivityForResult(new Intent(captureListener.cameraActivity, Crop2Activity.class), 113);


                }
            });
        }

    }

    /**
     * Plays the shutter sound, fades the flash view from 1 to 0 over 500 ms with deceleration, and
     * hides it at the end. It also registers a new Savefile, so the camera view's next delivered
     * bitmap gets saved.
     */
    public class CaptureListener implements View.OnClickListener {
        final CameraActivity cameraActivity;
        final MediaActionSound flashSound;
        final View flashView;

        public CaptureListener(CameraActivity cameraActivity, MediaActionSound mediaActionSound, View view) {
            this.cameraActivity = cameraActivity;
            flashSound = mediaActionSound;
            flashView = view;
        }

        @SuppressLint({"NewApi"})

        public void onClick(View view) {
            this.flashSound.play(MediaActionSound.SHUTTER_CLICK);
            this.flashView.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new AnimationEndHider());
            this.flashView.startAnimation(alphaAnimation);

            CameraActivity.cameraView.setFrameCallback(new Savefile(this));

        }

        /**
         * Setting the view to GONE when the fade ends keeps the flash view from lingering after
         * the flash.
         */
        class AnimationEndHider implements Animation.AnimationListener {

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                flashView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the guide through the activity's guideDialog field.
     */
    class DialogDismissListener implements View.OnClickListener {
        DialogDismissListener() {
        }

        public void onClick(View view) {
            guideDialog.dismiss();
        }
    }

    /**
     * touching becomes false only once the fade has finished, so the camera view treats the touch
     * as still active during the fade. Alpha goes back to 0.5 ready for the next touch.
     */
    class OverlayFadeListener implements Animation.AnimationListener {
        OverlayFadeListener() {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            overlayView.setVisibility(View.VISIBLE);
            cameraView.touching = false;
            overlayView.setAlpha(0.5f);
        }
    }

}
