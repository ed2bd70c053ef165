/*
 * Blends one overlay texture from a fixed list onto the image held in EditingActivity.bit and
 * hands the result back. bind shows the image with the initial trans frame and fills a horizontal
 * list from overlayArrayList. Each click decodes that item's frame and stores its blend mode in
 * the static mode field, which overlayimage reads when it stretches the frame to the image size
 * and draws it onto a new bitmap. Holding the compare button swaps in the unblended image. Next
 * captures the frame layout as a bitmap trimmed of transparent margins, stores it in
 * EditingActivity.bit and Glob.overlayBitmap, and finishes with result code 7.
 */
package silver.selfie.dslrcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import silver.selfie.dslrcamera.View.Glob;
import silver.selfie.dslrcamera.View.HorizontalListView;
import silver.selfie.dslrcamera.View.overlayModel;
import silver.selfie.dslrcamera.adapter.OverlayAdpter;

public class OverLayActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "task";
    private FloatingActionButton overlay_iv_Compare;
    private ImageView overlay_Back;
    private ImageView overlay_iv_Original_Image;
    private ImageView overlay_iv_CompareImage;
    private ImageView iv_Overlay;
    private ImageView overlay_Next;
    private FrameLayout overlay_fl_Main;
    private Bitmap originalBitmap;
    /**
     * Static, so it is shared by all instances and read by the static overlayimage; it must be set
     * before each call, which bind and the item listener both do.
     */
    public static PorterDuff.Mode mode;
    private Bitmap frameBitmap;
    private HorizontalListView grid_Overlay;
    private ArrayList overlaylist;
    private OverlayAdpter overlayAdapter;
    private LinearLayout adView;
    RelativeLayout overlay_banner_container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_lay);

        // Keeps the incoming image unchanged: overlayimage always draws into a new bitmap, so
        // every blend starts again from this one.
        originalBitmap = EditingActivity.bit;
        bind();
    }


    private void bind() {
        overlay_Back = (ImageView) findViewById(R.id.overlay_Back);
        overlay_Back.setOnClickListener(this);
        overlay_Next = (ImageView) findViewById(R.id.overlay_Next);
        overlay_Next.setOnClickListener(this);
        overlay_fl_Main = (FrameLayout) findViewById(R.id.overlay_fl_Main);
        iv_Overlay = (ImageView) findViewById(R.id.iv_Overlay);
        overlay_iv_Original_Image = (ImageView) findViewById(R.id.overlay_iv_Original_Image);
        overlay_iv_Original_Image.setImageBitmap(originalBitmap);
        overlay_iv_Original_Image.setOnClickListener(this);


        overlay_iv_CompareImage = (ImageView) findViewById(R.id.overlay_iv_CompareImage);
        // The compare view holds the unblended input, so holding the compare button shows the
        // image without any overlay.
        overlay_iv_CompareImage.setImageBitmap(EditingActivity.bit);

        overlay_iv_Compare = (FloatingActionButton) findViewById(R.id.overlay_iv_Compare);
        overlay_iv_Compare.setOnTouchListener(new CompareTouchListener());

        grid_Overlay = (HorizontalListView) findViewById(R.id.grid_Overlay);

        overlayArrayList();
        overlayAdapter = new OverlayAdpter(this, overlaylist);
        grid_Overlay.setAdapter(overlayAdapter);

        grid_Overlay.setOnItemClickListener(new OverlayItemClickListener());
        mode = PorterDuff.Mode.OVERLAY;
        // Starting state matches list position 0, which uses the same trans frame with OVERLAY
        // mode.
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
        overlay_iv_Original_Image.setImageBitmap(overlayimage(originalBitmap, frameBitmap));
    }


    class OverlayItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            overlayAdapter.setSelectedPosition(position);
            overlayAdapter.notifyDataSetChanged();

            // The frame bitmap follows the clicked position.
            frameBitmap = BitmapFactory.decodeResource(getResources(), ((overlayModel) overlaylist.get(position)).frame());

            // setSelectedPosition above stores the position in Glob.selectedOverlayPosition, so the
            // mode is the clicked item's.
            mode = ((overlayModel) overlaylist.get(Glob.selectedOverlayPosition)).overlaymode();

            // Re-blends from originalBitmap rather than from the image on screen, so picking a
            // second overlay replaces the first instead of stacking on it.
            overlay_iv_Original_Image.setImageBitmap(overlayimage(originalBitmap, frameBitmap));
        }


    }

    /**
     * Creates a blank bitmap with bmp1's size and config, stretches bmp2 to that size without
     * filtering, draws bmp1 plainly and then draws bmp2 with the current mode's Xfermode. For
     * example, a 500x500 frame over a 1080x1920 image is stretched to 1080x1920 before it is
     * blended.
     */
    public static Bitmap overlayimage(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        bmp2 = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), false);
        Canvas canvas = new Canvas(bmOverlay);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(mode));

        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, paint);
        return bmOverlay;
    }

    private void overlayArrayList() {
        overlaylist = new ArrayList();
        // Each entry holds a thumbnail resource, a full frame resource and a blend mode. There are
        // 22 entries: 8 use MULTIPLY and the rest use OVERLAY. The adapter's positions index this
        // list directly.
        overlaylist.add(new overlayModel(R.drawable.free, R.drawable.trans, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_10, R.drawable.overlay_10, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_11, R.drawable.overlay_11, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_12, R.drawable.overlay_12, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_13, R.drawable.overlay_13, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_14, R.drawable.overlay_14, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_15, R.drawable.overlay_15, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_1, R.drawable.overlay_1, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_2, R.drawable.overlay_2, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_3, R.drawable.overlay_3, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_4, R.drawable.overlay_4, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_5, R.drawable.overlay_5, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_6, R.drawable.overlay_6, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_8, R.drawable.overlay_8, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_9, R.drawable.overlay_9, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_16, R.drawable.overlay_16, PorterDuff.Mode.OVERLAY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_17, R.drawable.overlay_17, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_18, R.drawable.overlay_18, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_19, R.drawable.overlay_19, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_20, R.drawable.overlay_20, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_21, R.drawable.overlay_21, PorterDuff.Mode.MULTIPLY));
        overlaylist.add(new overlayModel(R.drawable.t_overlay_22, R.drawable.overlay_22, PorterDuff.Mode.MULTIPLY));


    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap. The view must have
     * non-zero width and height, because createBitmap throws IllegalArgumentException on a zero
     * dimension.
     */
    private Bitmap getbitmap(View v) {
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        v.draw(canvas);
        return CropBitmapTransparency(bm);


    }

    /**
     * Finds the bounding box of every pixel whose alpha byte is non-zero by reading each pixel
     * once. The minimums start past the edge and the maximums at -1, so a bitmap with no such
     * pixel fails the check below and returns null. For example, with visible pixels only at (3,5)
     * and (10,8), the crop starts at (3,5) and is 8 wide and 4 high.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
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


    class CompareTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean value = false;
            switch (event.getAction()) {
                // The compare view shows only while the button is held down; a cancelled gesture
                // ends it as a lift does.
                case MotionEvent.ACTION_DOWN:
                    overlay_iv_CompareImage.setVisibility(View.VISIBLE);
                    overlay_iv_Original_Image.setVisibility(View.GONE);
                    value = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    overlay_iv_CompareImage.setVisibility(View.GONE);
                    overlay_iv_Original_Image.setVisibility(View.VISIBLE);
                    value = true;
                    break;
            }
            // Returning true on ACTION_DOWN is what keeps the later UP or CANCEL events coming to
            // this listener; any other action returns false.
            return value;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overlay_Back:
                finish();
                break;

            case R.id.overlay_Next:
                // If the captured layout is fully transparent, the crop returns null and both
                // fields are set to null. The caller receives result code 7 with MESSAGE set to
                // the string "true".
                EditingActivity.bit = getbitmap(overlay_fl_Main);
                Glob.overlayBitmap = EditingActivity.bit;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("MESSAGE", "true");
                setResult(7, resultIntent);
                finish();
                break;


        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
