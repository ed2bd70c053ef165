/*
 * Runs the photo editing screen. It shows the shared source bitmap taken from Glob, opens the
 * rotate, blur and overlay screens for a result, and keeps undo and redo history in static lists.
 * When the user saves, it writes the composed frame to a JPEG and opens the sharing screen.
 * onCreate resets the history, starts loading an interstitial and binds the views; onClick routes
 * each tap. onActivityResult pushes the tool's Glob result bitmap onto undoStack when the returned
 * intent carries a MESSAGE extra, and callundo and callredo move bitmaps between the two stacks
 * and repaint. The stacks and bit are static, so every instance of this class shares them.
 */
package silver.selfie.dslrcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import silver.selfie.dslrcamera.EditActivity.RotateActivity;
import silver.selfie.dslrcamera.View.Glob;

public class EditingActivity extends AppCompatActivity implements View.OnClickListener {
    public static ArrayList<Bitmap> redoarraylist = new ArrayList<>();
    /**
     * Holds bitmaps popped off undoStack by callundo, newest at the end; it is cleared whenever a
     * tool returns a new result, so redo is possible only straight after one or more undos.
     */
    public static ArrayList<Bitmap> redoStack = new ArrayList<>();
    public static ArrayList<Bitmap> undoarraylist = new ArrayList<>();
    /**
     * Holds each tool result in the order applied, newest at the end; its top is the current
     * edited state, and when it is empty the state is the unedited Glob.bitmap.
     */
    public static ArrayList<Bitmap> undoStack = new ArrayList<>();
    /**
     * The bitmap currently shown in iv_Original_Image; its size is read on every click, so it must
     * be non-null whenever a listener fires.
     */
    public static Bitmap bit;
    private FrameLayout fl_Image_Container;
    private ImageView iv_Original_Image;
    private FloatingActionButton iv_Compare;
    private ImageView iv_CompareImage;
    private ImageView iv_Rotate, iv_Blur, iv_OverLay;
    private TextView tt_rotate,tt_Blur,tt_OverLay;
    private ImageView editing_Back, editing_Next, redo, undo;
    private ProgressDialog prd;
    InterstitialAd mInterstitialAdMob;
    private LinearLayout adView;
    private RelativeLayout editing_banner_container;
    private String TAG = "task";
    Dialog openDialog;
    LinearLayout ll_nativeadsdialog;
    LinearLayout adViewDialog;
    private int bitHeight, bitWidth;
    boolean fbshow = true;
    Handler handler = new Handler();
    int counter = 0;
    /**
     * Posted on handler 3000 ms after every onResume.
     */
    Runnable runnable = new FbShowRunnable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        // The ad object must exist before loadAdmobAd, which calls loadAd on mInterstitialAdMob
        // directly.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        // bit starts as the very same Bitmap object as Glob.bitmap, the value callundo falls back
        // to once undoStack is empty.
        bit = Glob.bitmap;
        // The lists are static, so clearing here drops any history left over from an earlier
        // instance of this screen.
        undoarraylist.clear();
        redoarraylist.clear();
        undoStack.clear();
        redoStack.clear();
        // undoarraylist starts with the source image; undo and redo read only the two stacks,
        // which begin empty.
        undoarraylist.add(bit);
        bind();
    }

    /**
     * Builds the interstitial without loading it; onAdClosed requests a fresh ad so a later save
     * can show one again.
     */
    private InterstitialAd showAdmobFullAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it has finished loading; otherwise the save goes on without an ad.
     */
    private void ShowGoogleInterstitial() {
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

    private void bind() {
        editing_Next = (ImageView) findViewById(R.id.editing_Next);
        editing_Next.setOnClickListener(this);

        editing_Back = (ImageView) findViewById(R.id.editing_Back);
        editing_Back.setOnClickListener(this);

        redo = (ImageView) findViewById(R.id.redo);
        redo.setOnClickListener(this);

        undo = (ImageView) findViewById(R.id.undo);
        undo.setOnClickListener(this);

        fl_Image_Container = (FrameLayout) findViewById(R.id.fl_Image_Container);

        iv_Original_Image = (ImageView) findViewById(R.id.iv_Original_Image);
        iv_Original_Image.setImageBitmap(bit);

        iv_CompareImage = (ImageView) findViewById(R.id.iv_CompareImage1);
        // iv_CompareImage keeps Glob.bitmap from here on, so holding the compare button always
        // shows the unedited source.
        iv_CompareImage.setImageBitmap(Glob.bitmap);

        iv_Compare = (FloatingActionButton) findViewById(R.id.iv_Compare);
        iv_Compare.setOnTouchListener(new CompareTouchListener());

        tt_rotate = (TextView) findViewById(R.id.tt_rotate);
        tt_Blur = (TextView) findViewById(R.id.tt_Blur);
        tt_OverLay = (TextView) findViewById(R.id.tt_OverLay);

        iv_OverLay = (ImageView) findViewById(R.id.iv_OverLay);
        iv_OverLay.setOnClickListener(this);

        iv_Blur = (ImageView) findViewById(R.id.iv_Blur);
        iv_Blur.setOnClickListener(this);

        iv_Rotate = (ImageView) findViewById(R.id.iv_Rotate);
        iv_Rotate.setOnClickListener(this);

        Callallothers();
    }


    @Override
    public void onClick(View v) {
        // Read before the switch for every click, including undo, redo and back.
        bitHeight = bit.getHeight();
        bitWidth = bit.getWidth();
        switch (v.getId()) {
            case R.id.undo:
                callundo();
                break;
            case R.id.redo:
                callredo();
                break;
            case R.id.editing_Back:
                // Leaving without a prompt is allowed only when both stacks are empty,
                // meaning no edit was applied or undone.
                if (undoStack.size() == 0 && redoStack.size() == 0) {
                    finish();
                } else {
                    showExitDialog();
                }
                break;
            case R.id.editing_Next:

                create_Save_Image();
                break;
            case R.id.iv_Rotate:
                Callallothers();
                // Request codes 1, 4 and 7 match the onActivityResult cases that push a tool
                // result onto undoStack.
                startActivityForResult(new Intent(EditingActivity.this, RotateActivity.class), 1);
                break;

            case R.id.iv_Blur:
                Callallothers();
                startActivityForResult(new Intent(EditingActivity.this, BlurActivity.class), 4);
                break;

            case R.id.iv_OverLay:
                Callallothers();
                startActivityForResult(new Intent(EditingActivity.this, OverLayActivity.class), 7);
                break;
        }
    }

    /**
     * Builds the unsaved-changes prompt; any exception while inflating or wiring it is only
     * printed, leaving the user on this screen.
     */
    private void showExitDialog() {
        try {
            openDialog = new Dialog(EditingActivity.this);
            openDialog.setContentView(R.layout.exitdialoge);
            ll_nativeadsdialog = (LinearLayout) openDialog
                    .findViewById(R.id.ll_nativedialog);
            // Not cancelable, so the user must pick one of the two buttons.
            openDialog.setCancelable(false);
            openDialog.setTitle(getResources().getString(R.string.app_name));
            TextView notes = (TextView) openDialog.findViewById(R.id.txt_notes);
            TextView txt_title = (TextView) openDialog.findViewById(R.id.txt_title);
            txt_title.setText("Unsaved Creation");
            notes.setText("You have done some edits, are you sure to exit editing?");
            AppCompatTextView okBtn = (AppCompatTextView) openDialog.findViewById(R.id.btn_ok);
            View cancel = openDialog.findViewById(R.id.btn_no);
            cancel.setOnClickListener(new DismissDialogListener());
            okBtn.setOnClickListener(new ExitClickListener());
            openDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class DismissDialogListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openDialog.dismiss();
        }
    }

    class ExitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Renders the view at its current size into an ARGB_8888 bitmap, then trims transparent
     * borders; before layout the view has zero size and createBitmap throws.
     */
    private Bitmap getbitmap(View v) {
        Canvas canvas;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(b);
        v.draw(canvas);
        return CropBitmapTransparency(b);
    }

    /**
     * Scans every pixel with getPixel and tracks the bounding box of pixels with alpha above zero.
     * Example: in a 4x3 bitmap where only (1,1) and (2,1) are opaque, minX=1, maxX=2, minY=1,
     * maxY=1, giving a 2x1 crop at (1,1). If no pixel is opaque, maxX stays -1 and null is
     * returned.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha sits in the top 8 bits of the ARGB int; the mask drops the sign bits that
                // the arithmetic shift carries in.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    private void create_Save_Image() {

        saveImage();

    }

    class FbShowRunnable implements Runnable {

        @Override
        public void run() {
            if (fbshow) {
            }
        }
    }

    /**
     * Returning true on ACTION_DOWN is what makes the view deliver the later UP or CANCEL, which
     * restores the edited image; other actions such as MOVE return false.
     */
    class CompareTouchListener implements View.OnTouchListener {
        @SuppressLint("WrongConstant")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    iv_CompareImage.setVisibility(View.VISIBLE);
                    iv_Original_Image.setVisibility(View.GONE);
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    iv_CompareImage.setVisibility(View.GONE);
                    iv_Original_Image.setVisibility(View.VISIBLE);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Runs on the UI thread; the progress dialog is dismissed on each of the three exit paths:
     * success, write failure and storage not mounted.
     */
    private void saveImage() {
        prd = new ProgressDialog(EditingActivity.this);
        prd.setTitle("Saveing...");
        prd.setMessage("Please Wait!!!");
        prd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prd.setIndeterminate(false);
        prd.setMax(100);
        prd.show();
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The folder sits directly under the external storage root, named by
            // Glob.Edit_Folder_name.
            File myDir = new File(Environment.getExternalStorageDirectory().toString(), "/" + Glob.Edit_Folder_name);
            if (!myDir.exists()) {
                boolean success = myDir.mkdirs();
                // A failed mkdirs only shows a toast; the later FileOutputStream then fails to
                // open the file and the catch reports the save as failed.
                if (!success) {
                    Toast.makeText(EditingActivity.this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
                }
            }
            // The name starts from a random number from 0 to 999; while that name is taken, the
            // number counts up, so an earlier picture is never replaced.
            Random generator = new Random();
            int n = generator.nextInt(1000);
            String fname = "Image-" + n + ".jpg";
            // Example: if n is 998 and Image-998.jpg and Image-999.jpg exist, the loop settles on
            // Image-1000.jpg.
            File file = new File(myDir, fname);
            while (file.exists()) file = new File(myDir, "Image-" + (++n) + ".jpg");
            // Captures the whole container as drawn, so every child view it holds goes into the
            // file, not bit alone; the container must already have a non-zero size.
            Bitmap bitmap = Bitmap.createBitmap(fl_Image_Container.getWidth(), fl_Image_Container.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            fl_Image_Container.draw(canvas);


            // try-with-resources closes the stream on success and on failure.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 95 keeps no alpha, so transparent areas of the capture lose
                // their transparency.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.flush();
                prd.dismiss();
                //Tell the media scanner about the new file so that it is immediately available to the user.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(EditingActivity.this, "Successfully Saved!!!.", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(EditingActivity.this, SharingActivity.class);
                // The sharing screen receives the absolute file path under the IMAGE_PATH key.
                i.putExtra("IMAGE_PATH", file.toString());
                startActivity(i);
                ShowGoogleInterstitial();
            } catch (Exception e) {
                prd.dismiss();
                e.printStackTrace();
                Toast.makeText(EditingActivity.this, "Saving Failed!!.Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            prd.dismiss();
            Toast.makeText(EditingActivity.this, "Select Storage SDcard!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies src into a new bitmap of the same size and config, then draws the given text at x=20
     * with its baseline 40 px above the bottom, plus the fixed "Powered By" text at location.
     * Example: for h=1000 the watermark baseline is y=960.
     */
    public Bitmap waterMark(Bitmap src, String watermark, Point location, int color, int alpha, int size, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(color);
        // Set after setColor, so it replaces whatever alpha the color carried.
        paint.setAlpha(alpha);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);

        canvas.drawText(watermark, 20.0f, h - 40, paint);
        canvas.drawText("Powered By", location.x, location.y, paint);

        return result;
    }

    /**
     * Copies source into a new ARGB_8888 bitmap and stamps a drawable scaled to 40% of the source
     * height in the bottom-right corner. Example: h=1000 and a 150x200 drawable give scale 2.0, a
     * 300x400 stamp, and a translation to (w-300, 600).
     */
    public static Bitmap addWatermark(Resources res, Bitmap source) {
        int w, h;
        Canvas c;
        Paint paint;
        Bitmap bmp, watermark;
        Matrix matrix;
        float scale;
        RectF r;

        w = source.getWidth();
        h = source.getHeight();

        // Create the new bitmap
        bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        // Copy the original bitmap into the new one
        c = new Canvas(bmp);
        c.drawBitmap(source, 0, 0, paint);

        // Load the watermark
        watermark = BitmapFactory.decodeResource(res, R.drawable.ic_in_pixel_blur);

        // Scale the watermark to be approximately 40% of the source image height
        scale = (float) (h * 0.40 / watermark.getHeight());

        // Create the matrix
        matrix = new Matrix();
        // The scale goes on first, so mapRect below measures the scaled size before any
        // translation exists.
        matrix.postScale(scale, scale);

        // Determine the post-scaled size of the watermark
        r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // r now holds the post-scale width and height, which the corner offset needs.
        matrix.mapRect(r);

        // Move the watermark to the bottom right corner
        matrix.postTranslate(w - r.width(), h - r.height());

        // Draw the watermark
        c.drawBitmap(watermark, matrix, paint);

        // Free up the bitmap memory
        watermark.recycle();

        return bmp;
    }

    /**
     * Same bounding-box scan as CropBitmapTransparency: returns the smallest rectangle holding
     * every pixel with alpha above zero, or null when all pixels are transparent.
     */
    Bitmap cropTransparentEdges(Bitmap myBitmap) {
        int minX = myBitmap.getWidth();
        int minY = myBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < myBitmap.getHeight(); y++) {
            for (int x = 0; x < myBitmap.getWidth(); x++) {
                int alpha = (myBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(myBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    private void Callallothers() {
    }

    /**
     * Every code from 1 to 10 appends bit to undoarraylist and repaints with it. Only codes 1, 4
     * and 7 change history, and only when the returned intent has a MESSAGE extra, so a tool
     * closed without that extra leaves both stacks as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null) {
                    if (data.getStringExtra("MESSAGE") != null) {
                        // A new edit starts a fresh branch, so anything waiting to be redone is
                        // dropped.
                        redoStack.clear();
                        // Pushes Glob.rotateBitmap, while the view shows bit; undo and redo later
                        // display whatever this pushed bitmap is.
                        undoStack.add(Glob.rotateBitmap);
                    }
                }
                break;
            case 2:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);

                break;
            case 3:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                break;
            case 4:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null) {
                    if (data.getStringExtra("MESSAGE") != null) {
                        redoStack.clear();
                        undoStack.add(Glob.blurBitmap);
                    }
                }
                break;
            case 5:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                break;
            case 6:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                break;
            case 7:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                if (data != null) {
                    if (data.getStringExtra("MESSAGE") != null) {
                        redoStack.clear();
                        undoStack.add(Glob.overlayBitmap);
                    }
                }
                break;
            case 8:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                break;
            case 9:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                break;
            case 10:
                undoarraylist.add(bit);
                iv_Original_Image.setImageBitmap(bit);
                break;
            default:
                break;
        }
        // Code 113 has no case above; when it returns, this screen finishes with RESULT_OK.
        if (requestCode == 113) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Example: with undoStack [A] and redoStack [B] after undoing B, redo moves B back, leaving
     * undoStack [A,B] and redoStack [] and showing B. With redoStack already empty it only shows a
     * toast, and bit is reset to the top of undoStack when that stack is not empty.
     */
    private void callredo() {

        if (redoStack.size() == 0) {
            Toast.makeText(getApplicationContext(), "No task to redo", Toast.LENGTH_SHORT).show();
        } else {
            bit = redoStack.get(redoStack.size() - 1);
            undoStack.add(bit);
            redoStack.remove(redoStack.size() - 1);
        }
        // Once redo is exhausted, bit is forced to the newest applied edit, so the view matches
        // undoStack's top.
        if (redoStack.size() == 0) {
            if (undoStack.size() > 0) {
                bit = undoStack.get(undoStack.size() - 1);
            }
        }
        iv_Original_Image.setImageBitmap(bit);
    }

    /**
     * Example: from undoStack [A,B], undo moves B to redoStack and shows A; a second undo moves A
     * and shows Glob.bitmap; a third only shows a toast and keeps Glob.bitmap.
     */
    private void callundo() {

        if (undoStack.size() == 0) {
            bit = Glob.bitmap;
            Toast.makeText(getApplicationContext(), "No task to undo", Toast.LENGTH_SHORT).show();
        } else {
            bit = undoStack.get(undoStack.size() - 1);
            redoStack.add(bit);
            undoStack.remove(undoStack.size() - 1);
        }

        // After the pop, the new top is the state to show, and an empty stack means the unedited
        // source.
        if (undoStack.size() == 0) {
            bit = Glob.bitmap;
        } else {
            bit = undoStack.get(undoStack.size() - 1);
        }
        iv_Original_Image.setImageBitmap(bit);
    }


    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button in onClick: only an untouched history exits without the
        // prompt.
        if (undoStack.size() == 0 && redoStack.size() == 0) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing a still-open dialog before the activity is destroyed keeps its window from
        // leaking.
        if (openDialog != null) {
            if (openDialog.isShowing())
                openDialog.dismiss();
        }
        super.onDestroy();
    }
}
