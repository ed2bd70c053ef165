/*
 * Shows the working image in a crop view locked to a 1:1 aspect ratio and, on confirm, hands the
 * cropped result to EditingActivity. Images move between screens through the static Glob.bitmap
 * field. onCreate fills or reads it depending on Glob.DSLRArt, and the done handler overwrites it
 * with the cropped, screen-fitted bitmap before starting the next activity. In camera mode the
 * photo is decoded from CameraActivity.path and sized to the display by scaleDown.
 */
package silver.selfie.dslrcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import silver.selfie.dslrcamera.Cameradata.CameraActivity;
import silver.selfie.dslrcamera.View.Glob;

public class Crop2Activity extends AppCompatActivity {
    Bitmap OriginalImages;
    ImageCropView imageCropView;
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop2);

        imageCropView = (ImageCropView) findViewById(R.id.image_cropview);

        // In camera mode the full-size decode stays in Glob.bit and only the screen-fitted copy
        // goes to Glob.bitmap. In gallery mode Glob.bitmap must already have been set by the
        // previous screen.
        if (Glob.DSLRArt == Glob.DSLRCamera) {
            Glob.bit = BitmapFactory.decodeFile(CameraActivity.path.toString());

            Glob.bitmap = scaleDown(Glob.bit, false);
            imageCropView.setImageBitmap(Glob.bitmap);
        }
        else if (Glob.DSLRArt == Glob.DSLRGallery)
        {
            imageCropView.setImageBitmap(Glob.bitmap);
        }

        // Runs for every mode, so if DSLRArt matches neither constant the view shows whatever
        // Glob.bitmap held before.
        imageCropView.setImageBitmap(Glob.bitmap);
        imageCropView.setAspectRatio(1, 1);

        back = (ImageView) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching Glob.bitmap here, though in camera mode onCreate has
                // already replaced it.
                finish();
            }
        });

        findViewById(R.id.restore_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRestoreButton(v);
            }
        });


        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps during a pinch-zoom are ignored so the crop is not taken mid-gesture.
                if (imageCropView.isChangingScale()) {
                    return;
                }

                Glob.bitmap = imageCropView.getCroppedImage();

                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();

                // Shrinks the crop to fit the display while keeping its aspect ratio, checking the
                // longer side first; integer division truncates. On a 1080x1920 display, a
                // 1200x2400 crop has a height over 1920, so it becomes 960x1920, and 960 already
                // fits the width. A 1500x1500 crop takes the else branch and becomes 1080x1080.
                // Images already within the display are left as they are.
                if(Glob.bitmap.getHeight() > Glob.bitmap.getWidth())
                {
                    if(Glob.bitmap.getHeight() > height)
                    {
                        int d_height = height;
                        int d_width = Glob.bitmap.getWidth() * height / Glob.bitmap.getHeight();
                        Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, d_width, d_height, false);
                    }

                    if(Glob.bitmap.getWidth() > width)
                    {
                        int d_width = width;
                        int d_height = Glob.bitmap.getHeight() * width / Glob.bitmap.getWidth();
                        Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, d_width, d_height, false);
                    }
                }
                else
                {
                    if(Glob.bitmap.getWidth() > width)
                    {
                        int d_width = width;
                        int d_height = Glob.bitmap.getHeight() * width / Glob.bitmap.getWidth();
                        Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, d_width, d_height, false);
                    }

                    if(Glob.bitmap.getHeight() > height)
                    {
                        int d_height = height;
                        int d_width = Glob.bitmap.getWidth() * height / Glob.bitmap.getHeight();
                        Glob.bitmap = Bitmap.createScaledBitmap(Glob.bitmap, d_width, d_height, false);
                    }
                }


                Intent intent = new Intent(Crop2Activity.this, EditingActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Scales by the smaller of the two screen-to-image ratios so the whole image fits. On a
     * 1080x1920 screen, a 4000x3000 photo gives min(0.27, 0.64) = 0.27 and becomes 1080x810. A
     * ratio above 1 enlarges images that are smaller than the screen, and filter chooses bilinear
     * filtering.
     */
    public Bitmap scaleDown(Bitmap realImage, boolean filter) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        float ratio = Math.min((float) screenWidth / realImage.getWidth(), (float) screenHeight / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width, height, filter);

    }


    /**
     * Returns true when either dimension of the view's bitmap reaches its target (not both), and
     * false when the view has no bitmap.
     */
    private boolean isPossibleCrop(int targetWidth, int targetHeight) {
        boolean ret = false;
        Bitmap bmp = imageCropView.getViewBitmap();
        if (bmp != null) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            ret = (width >= targetWidth || height >= targetHeight);
        }
        return ret;
    }

    public void onClickRestoreButton(View v) {
        imageCropView.restoreState();
    }
}
