/*
 * Lets the user turn the picture held in EditingActivity.bit before handing it back. onCreate
 * takes that shared bitmap and shows it. Each rotate tap replaces the local picture with a new
 * bitmap turned a further 90 degrees, so four taps bring it back to the start. Back finishes
 * without setting a result and leaves the shared fields as they were. Done writes the turned
 * picture into both shared fields before finishing.
 */
package silver.selfie.dslrcamera.EditActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import silver.selfie.dslrcamera.EditingActivity;
import silver.selfie.dslrcamera.R;
import silver.selfie.dslrcamera.View.Glob;

/**
 * Turns EditingActivity.bit by 90 degrees per tap. Done hands the turned picture back through
 * EditingActivity.bit and Glob.rotateBitmap with result 1 and MESSAGE "true".
 */
public class RotateActivity extends AppCompatActivity {

    private ImageView rotate_Back;
    private ImageView rotate_Done;
    private ImageView rotate_iv_Rotate;
    private ImageView rotate_iv_Original_Image;
    /**
     * Holds the current state of the turn. It starts as the same object as EditingActivity.bit,
     * which is not reassigned until Done.
     */
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);

        picture = EditingActivity.bit;
        bind();
    }

    private void bind() {
        rotate_Back = (ImageView) findViewById(R.id.rotate_Back);
        rotate_Back.setOnClickListener(new BackClickListener());

        rotate_Done = (ImageView) findViewById(R.id.rotate_Done);
        rotate_Done.setOnClickListener(new DoneClickListener());

        rotate_iv_Rotate = (ImageView) findViewById(R.id.rotate_iv_Rotate);
        rotate_iv_Rotate.setOnClickListener(new RotateClickListener());

        rotate_iv_Original_Image = (ImageView) findViewById(R.id.rotate_iv_Original_Image);
        rotate_iv_Original_Image.setImageBitmap(picture);
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class RotateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Builds from the whole current bitmap, so a 300x200 picture comes out 200x300; the
            // true flag smooths the result with bilinear filtering.
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
            rotate_iv_Original_Image.setImageBitmap(picture);
        }
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EditingActivity.bit = picture;
            Glob.rotateBitmap = picture;
            Intent resultIntent = new Intent();
            resultIntent.putExtra("MESSAGE", "true");
            // Code 1 equals Activity.RESULT_FIRST_USER, while Back, finishing without setResult,
            // leaves RESULT_CANCELED.
            setResult(1, resultIntent);
            finish();
        }
    }
}
