/*
 * Displays a saved picture from a file path passed in the starting intent and offers it to other
 * apps through a share chooser. The path is read once in onCreate and used both to decode the
 * preview and to build the shared file URI.
 */
package silver.selfie.dslrcamera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture saved by EditingActivity (extra IMAGE_PATH) and shares it.
 */
public class SharingActivity extends AppCompatActivity {

    String imagePath;
    ImageView iv_share_image;
    Button btn_share, btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        bind();
    }

    private void bind() {
        iv_share_image = (ImageView) findViewById(R.id.iv_share_image);
        if (imagePath != null) {
            // Decodes the whole file at its stored size; decodeFile returns null for an unreadable
            // file, which leaves the view empty.
            iv_share_image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }

        btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new ShareClickListener());

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new BackClickListener());
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            startActivity(Intent.createChooser(share, "Share Image"));
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
