/*
 * Lets the image in EditingActivity.bit be edited in three ways, one editor shown at a time. A
 * Gaussian-blur editor with a brush (dslr_View) and a pixelate editor with a brush (pixelate_View)
 * each render a processed copy over the source. A focus editor (radial_view) shows one of five
 * pre-blurred copies with a soft transparent circle or horizontal band cut through it, centred
 * where the overlay is touched. bind builds all three at creation, the bottom tabs in onClick swap
 * which one is visible, and LongOperation computes the five blurred copies off the UI thread and
 * caches them in bitmap1 to bitmap5. The chosen copy is kept in SharedPreferences as exactly one
 * "yes" among the simple, line, glass, box and pixl keys, which onTouch and doInBackground read
 * back. Done snapshots rl_Container, trims its transparent edges, writes it to EditingActivity.bit
 * and Glob.blurBitmap and finishes with result code 1.
 */
package silver.selfie.dslrcamera;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

import silver.selfie.dslrcamera.View.ExifUtils;
import silver.selfie.dslrcamera.View.FilterAdjuster;
import silver.selfie.dslrcamera.View.Glob;
import silver.selfie.dslrcamera.View.RadialBlur;
import silver.selfie.dslrcamera.View.VerticalSeekBar;

/**
 * Handles clicks for the tabs, tool buttons and blur-choice thumbnails, touches on overlay_image
 * that place the focus centre, and changes on the two activity-level sliders (overlay_transparency
 * and seekbar). The brush, blur-level and pixel-size sliders and the three compare buttons use the
 * inner listener classes instead.
 */
public class BlurActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Press-and-hold compare button of the blur editor; BlurCompareTouchListener shows
     * blur_iv_CompareImage only while it is held.
     */
    private FloatingActionButton blur_iv_Compare;
    private LinearLayout blur_iiv_Brush;
    private LinearLayout blur_iiv_Blur;
    private LinearLayout blur_iiv_Reset;

    private ImageView blur_iv_Original_Image;
    private ImageView blur_iv_CompareImage;

    private ImageView blur_iv_Brush;
    private ImageView blur_iv_Blur;
    private ImageView blur_iv_Reset;

    private TextView blur_tv_Brush;
    private TextView blur_tv_Blur;
    private TextView blur_tv_Reset;

    private FrameLayout blur_fl_Main;
    /**
     * Each brush view is built on its editor's unprocessed source and added to that editor's main
     * frame; this class only calls setBrushSize and reset on them.
     */
    private BrushView blurBrushView,pixelateBrushView;
    /**
     * blurSource is the unblurred input of the blur editor; pixelatedBitmap is replaced by
     * pixelate on every pixel-size change and on reset.
     */
    private Bitmap blurSource, pixelatedBitmap;
    private SeekBar blur_seek_Brush_Size;
    private SeekBar blur_seek_Blur_Radious;

    private FrameLayout blur_fl_ListPanel;

    private LinearLayout blur_ll_Brush_Size_Panel;
    private LinearLayout blur_ll_Blur_Image_Panel;

    private LinearLayout blur_ll_Footer;

    /**
     * Cache of the focus editor's blurred copies: 1 from ExifUtils.fastblur (simple), 2 from
     * RadialBlur (line key), 3 Gaussian (glass), 4 box, 5 pixelation. They stay null until
     * doInBackground fills them.
     */
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;
    /**
     * Set on the first overlay touch and then returned from onTouch, so every touch returns true.
     */
    Boolean alreadyExecuted = false;
    /**
     * Toggled by each press of the blur Reset button to flip its highlight; the Brush and Blur
     * buttons set it back to true, so the next Reset press highlights again.
     */
    boolean blur_iv_Reset_flag = true;
    boolean pixelate_iiv_Reset_flag = true;
    /**
     * Feather radius of the focus hole; loadBitmapForFocusEffectForSeek sets it to screenWidth /
     * 10 before each draw, for example 108 on a screen 1080 px wide.
     */
    float focusRadius = 60;
    /**
     * Only "linear" is tested for, so any value other than "linear" draws a circle.
     */
    private String blurShape = "circle";
    /**
     * Divisor of the image's shorter side in getValueOfFocusRadius; callRadial sets it to min + 1,
     * which is 2.
     */
    int cornerBlur = 4;
    /**
     * ovSrc is the selected blurred copy scaled to the base bitmap's size, the layer the hole is
     * cut from; ovSrcFinal keeps the unscaled copy.
     */
    Bitmap ovSrc, ovSrcFinal;
    /**
     * True until the first doInBackground has computed all five blurred copies.
     */
    boolean firstRun = true;
    /**
     * Static, so shared by every instance of the activity; filled by getScreenDimens.
     */
    static float screenWidth;
    static float screenHeight;
    static Bitmap ovSrcTemporary;

    private int displayWidth;
    private RelativeLayout dslr_View;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private RelativeLayout radial_view;
    private RelativeLayout completePicture;
    private ImageView overlay_image;
    private VerticalSeekBar seekbar, overlay_transparency;
    private ImageView imageView;
    private ImageView back;
    private ImageView done;

    /**
     * Inflates activity_show and lets bind wire up all three editors; onResume then runs
     * showControls to set the first panel visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        bind();
    }

    private RelativeLayout rl_Container;
    private LinearLayout iv_Simpleblur, iv_Linraerblur, iv_Redialblur, iv_Pixalblur;
    private ImageView simpleblur, linrearblur, redaialblur, pixalblur;
    private TextView ttsimoleblur, tt_redailblur, tt_linerablur, ttpixalblur;

    private void bind() {

        // The compare views are looked up before callPixelate and callRadial run, because both
        // attach touch listeners to them.
        radial_iv_Compare = (ImageView) findViewById(R.id.radial_iv_Compare1);
        pixelate_iv_Compare = (ImageView) findViewById(R.id.pixelate_iv_Compare1);

        ttsimoleblur = (TextView) findViewById(R.id.ttsimoleblur);
        tt_redailblur = (TextView) findViewById(R.id.tt_redailblur);
        tt_linerablur = (TextView) findViewById(R.id.tt_linerablur);
        ttpixalblur = (TextView) findViewById(R.id.ttpixalblur);

        simpleblur = (ImageView) findViewById(R.id.simpleblur);
        redaialblur = (ImageView) findViewById(R.id.redaialblur);
        linrearblur = (ImageView) findViewById(R.id.linrearblur);
        pixalblur = (ImageView) findViewById(R.id.pixalblur);

        callother();
        // Used as the right edge of the linear band, so the band spans the display's width
        // whatever the width of the bitmap.
        displayWidth = getResources().getDisplayMetrics().widthPixels;

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        done = (ImageView) findViewById(R.id.buttonDone);
        done.setOnClickListener(this);

        iv_Simpleblur = (LinearLayout) findViewById(R.id.iv_Simpleblur);
        iv_Simpleblur.setOnClickListener(this);
        iv_Linraerblur = (LinearLayout) findViewById(R.id.iv_Linraerblur);
        iv_Linraerblur.setOnClickListener(this);
        iv_Redialblur = (LinearLayout) findViewById(R.id.iv_Redialblur);
        iv_Redialblur.setOnClickListener(this);
        iv_Pixalblur = (LinearLayout) findViewById(R.id.iv_Pixalblur);
        iv_Pixalblur.setOnClickListener(this);

        // The view that Done snapshots and that the tabs fade in.
        rl_Container = (RelativeLayout) findViewById(R.id.rl_Container);

        // The order matters. displayWidth is set above, before callRadial draws the linear band
        // with it. Each editor reads EditingActivity.bit when it is set up.
        callBlur();
        callPixelate();

        callRadial();
    }

    private RelativeLayout pixelate_View;
    private FrameLayout pixelate_fl_Main;
    private FrameLayout pixelate_fl_ListPanel;

    private LinearLayout pixelate_iiv_Brush;
    private LinearLayout pixelate_iiv_Pixelate;
    private LinearLayout pixelate_iiv_Reset;

    private ImageView pixelate_iv_Brush;
    private ImageView pixelate_iv_Pixelate;
    private ImageView pixelate_iv_Reset;

    private TextView pixelate_tv_Brush;
    private TextView pixelate_tv_Pixelate;
    private TextView pixelate_tv_Reset;

    private SeekBar pixelate_seek_Brush_Size;
    private SeekBar pixelate_seek_Pixel_Size;

    private LinearLayout pixelate_ll_Brush_Size_Panel;
    private LinearLayout pixelate_ll_Pixel_Panel;

    private LinearLayout pixelate_ll_Footer;
    private ImageView pixelate_iv_Original_Image;
    private ImageView pixelate_iv_CompareImage;

    private ImageView pixelate_iv_Compare;

    @SuppressLint("ClickableViewAccessibility")
    private void callPixelate() {
        // Root of the pixelate editor, shown or hidden by the tabs.
        pixelate_View = (RelativeLayout) findViewById(R.id.pixelate_View);

        // pixelateSource must be assigned before pixelate, which reads its size.
        pixelateSource = EditingActivity.bit;
        // Builds the first pixelated image at 50 cells per side.
        pixelate(pixelSize);

        // The brush view gets the unpixelated source, not the blocky result.
        pixelateBrushView = new BrushView(BlurActivity.this, pixelateSource);

        pixelate_fl_Main = (FrameLayout) findViewById(R.id.pixelate_fl_Main);

        // Sizes the frame to the source's pixel size and centres it, so the frame's coordinates
        // match the bitmap's pixels one to one.
        pixelate_fl_Main.setLayoutParams(new FrameLayout.LayoutParams(pixelateSource.getWidth(), pixelateSource.getHeight(), Gravity.CENTER));
        pixelate_fl_Main.addView(pixelateBrushView);

        pixelate_iv_Original_Image = (ImageView) findViewById(R.id.pixelate_iv_Original_Image);
        // The pixelated result is the main image; the compare image holds the source, shown only
        // while the compare button is held.
        pixelate_iv_Original_Image.setImageBitmap(pixelatedBitmap);

        pixelate_iv_CompareImage = (ImageView) findViewById(R.id.pixelate_iv_CompareImage);
        pixelate_iv_CompareImage.setImageBitmap(pixelateSource);
        pixelate_iv_Compare.setOnTouchListener(new PixelateCompareTouchListener());

        pixelate_fl_ListPanel = (FrameLayout) findViewById(R.id.pixelate_fl_ListPanel);

        pixelate_ll_Brush_Size_Panel = (LinearLayout) findViewById(R.id.pixelate_ll_Brush_Size_Panel);
        pixelate_ll_Pixel_Panel = (LinearLayout) findViewById(R.id.pixelate_ll_Pixel_Panel);

        pixelate_seek_Brush_Size = (SeekBar) findViewById(R.id.pixelate_seek_Brush_Size);
        pixelate_seek_Brush_Size.setMax(100);
        // Progress 20 becomes brush size 50 through the +30 in PixelateBrushSeekListener, but only
        // once the slider moves, because the listener is attached after this call.
        pixelate_seek_Brush_Size.setProgress(20);

        pixelate_seek_Brush_Size.setOnSeekBarChangeListener(new PixelateBrushSeekListener());

        pixelate_seek_Pixel_Size = (SeekBar) findViewById(R.id.pixelate_seek_Pixel_Size);
        pixelate_seek_Pixel_Size.setMax(100);
        // Progress 50 would map to 70 cells in PixelateSizeSeekListener, yet the first image was
        // built with pixelSize 50; setProgress runs before the listener is attached, so nothing is
        // recomputed here.
        pixelate_seek_Pixel_Size.setProgress(50);

        pixelate_seek_Pixel_Size.setOnSeekBarChangeListener(new PixelateSizeSeekListener());


        pixelate_ll_Footer = (LinearLayout) findViewById(R.id.pixelate_ll_Footer);

        pixelate_iiv_Brush = (LinearLayout) findViewById(R.id.pixelate_iiv_Brush);
        pixelate_iiv_Brush.setOnClickListener(this);

        pixelate_iiv_Pixelate = (LinearLayout) findViewById(R.id.pixelate_iiv_Pixelate);
        pixelate_iiv_Pixelate.setOnClickListener(this);

        pixelate_iiv_Reset = (LinearLayout) findViewById(R.id.pixelate_iiv_Reset);
        pixelate_iiv_Reset.setOnClickListener(this);

        pixelate_iv_Brush = (ImageView) findViewById(R.id.pixelate_iv_Brush);
        pixelate_iv_Pixelate = (ImageView) findViewById(R.id.pixelate_iv_Pixelate);
        pixelate_iv_Reset = (ImageView) findViewById(R.id.pixelate_iv_Reset);

        pixelate_tv_Brush = (TextView) findViewById(R.id.pixelate_tv_Brush);
        pixelate_tv_Pixelate = (TextView) findViewById(R.id.pixelate_tv_Pixelate);
        pixelate_tv_Reset = (TextView) findViewById(R.id.pixelate_tv_Reset);

        allothercolor();
    }

    private void allothercolor() {
    }

    /**
     * Cells per side of the first pixelated image; pixelate gets its size argument directly, not
     * from this field.
     */
    private int pixelSize = 50;

    /**
     * Shrinks the image to size by size pixels with no filtering, then stretches it back, which
     * gives hard square blocks. The aspect ratio is ignored. For example, size = 50 on a
     * 1000x800 image gives blocks 20 px wide and 16 px tall.
     */
    private void pixelate(int size) {
        // filter false means nearest-neighbour sampling, which keeps the block edges hard; the
        // slider mapping keeps size between 20 and 120, so it is never zero.
        Bitmap scaledDown = Bitmap.createScaledBitmap(pixelateSource, size, size, false);
        // Scaling back to the source's exact width and height keeps the result aligned with the
        // brush view, which was built on the same source.
        pixelatedBitmap = Bitmap.createScaledBitmap(scaledDown, pixelateSource.getWidth(), pixelateSource.getHeight(), false);
    }

    /**
     * Builds the blur editor: the brush view over blurSource, the compare button, the brush and
     * blur-level sliders and the three tool buttons, then shows a first blur at level 15.
     */
    private void callBlur() {

        dslr_View = (RelativeLayout) findViewById(R.id.dslr_View);

        blurSource = EditingActivity.bit;
        blurBrushView = new BrushView(BlurActivity.this, blurSource);

        blur_fl_Main = (FrameLayout) findViewById(R.id.blur_fl_Main);

        blur_fl_Main.setLayoutParams(new FrameLayout.LayoutParams(blurSource.getWidth(), blurSource.getHeight(), Gravity.CENTER));
        blur_fl_Main.addView(blurBrushView);

        blur_iv_Original_Image = (ImageView) findViewById(R.id.blur_iv_Original_Image);
        blur_iv_Original_Image.setImageBitmap(blurSource);
        // Setting a listener makes the image clickable, so taps on it are consumed here instead of
        // reaching views beneath.
        blur_iv_Original_Image.setOnClickListener(new NoOpClickListener());

        blur_iv_CompareImage = (ImageView) findViewById(R.id.blur_iv_CompareImage);
        blur_iv_CompareImage.setImageBitmap(blurSource);

        blur_iv_Compare = (FloatingActionButton) findViewById(R.id.blur_iv_Compare);
        blur_iv_Compare.setOnTouchListener(new BlurCompareTouchListener());

        blur_fl_ListPanel = (FrameLayout) findViewById(R.id.blur_fl_ListPanel);

        blur_ll_Brush_Size_Panel = (LinearLayout) findViewById(R.id.blur_ll_Brush_Size_Panel);
        // The brush-size panel starts hidden; the blur-level panel keeps the visibility the layout
        // gives it.
        blur_ll_Brush_Size_Panel.setVisibility(View.GONE);

        blur_ll_Blur_Image_Panel = (LinearLayout) findViewById(R.id.blur_ll_Blur_Image_Panel);

        blur_seek_Brush_Size = (SeekBar) findViewById(R.id.blur_seek_Brush_Size);
        blur_seek_Brush_Size.setMax(100);
        blur_seek_Brush_Size.setProgress(20);
        // Attached after setProgress(20), so setBrushSize is not called until the slider moves.
        blur_seek_Brush_Size.setOnSeekBarChangeListener(new BlurBrushSizeSeekListener());

        blur_seek_Blur_Radious = (SeekBar) findViewById(R.id.blur_seek_Blur_Radious);
        // The listener passes progress + 1, so the blur level runs from 1 to 26. The initial
        // applyBlur(15) matches progress 14.
        blur_seek_Blur_Radious.setMax(25);
        blur_seek_Blur_Radious.setProgress(14);
        // Attached after setProgress(14), so no blur is rendered here; the explicit applyBlur(15)
        // below does the first render.
        blur_seek_Blur_Radious.setOnSeekBarChangeListener(new BlurRadiusSeekListener());

        blur_ll_Footer = (LinearLayout) findViewById(R.id.blur_ll_Footer);

        blur_iiv_Brush = (LinearLayout) findViewById(R.id.blur_iiv_Brush);
        blur_iiv_Brush.setOnClickListener(this);

        blur_iiv_Blur = (LinearLayout) findViewById(R.id.blur_iiv_Blur);
        blur_iiv_Blur.setOnClickListener(this);

        blur_iiv_Reset = (LinearLayout) findViewById(R.id.blur_iiv_Reset);
        blur_iiv_Reset.setOnClickListener(this);

        blur_iv_Brush = (ImageView) findViewById(R.id.blur_iv_Brush);
        blur_iv_Blur = (ImageView) findViewById(R.id.blur_iv_Blur);
        blur_iv_Reset = (ImageView) findViewById(R.id.blur_iv_Reset);

        blur_tv_Brush = (TextView) findViewById(R.id.blur_tv_Brush);
        blur_tv_Blur = (TextView) findViewById(R.id.blur_tv_Blur);
        blur_tv_Reset = (TextView) findViewById(R.id.blur_tv_Reset);

        // Starts with every tool icon and label white, with no tool highlighted.
        resetBlurToolColors();

        applyBlur(15);

    }

    /**
     * Builds a new GPUImage with a Gaussian blur filter on each call, sets its strength through
     * FilterAdjuster from level, renders blurSource offscreen and shows the result. It runs on the
     * UI thread on every blur-slider change.
     */
    private void applyBlur(int level) {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImageFilter filter = new GPUImageGaussianBlurFilter();
        mGPUImage.setFilter(filter);
        FilterAdjuster adjuster2 = new FilterAdjuster(filter);
        adjuster2.adjust(level);
        mGPUImage.requestRender();
        // getBitmapWithFilterApplied returns a new bitmap, so blurSource stays unblurred and each
        // level starts again from the original.
        blur_iv_Original_Image.setImageBitmap(mGPUImage.getBitmapWithFilterApplied(blurSource));

    }

    private RelativeLayout radial_Seek_Panel;

    private ImageView radial_iv_CompareImage;

    private ImageView radial_iv_Compare;
    private LinearLayout footer;
    private ImageView radial_img_Radial_Type;

    /**
     * Builds the focus editor: guide paints, views, the row of five blur choices, the transparency
     * slider, the base bitmaps and the saved choice, then starts LongOperation to compute the
     * blurred copies.
     */
    private void callRadial() {

        // The paints must exist before any loadBitmapForFocusEffectForSeek call, which draws the
        // guide lines with them.
        createGuidePaints();

        radial_view = (RelativeLayout) findViewById(R.id.radial_view);
        imageView = (ImageView) findViewById(R.id.imageView);
        completePicture = (RelativeLayout) findViewById(R.id.complete_image);
        overlay_image = (ImageView) findViewById(R.id.overlay_image);
        seekbar = (VerticalSeekBar) findViewById(R.id.seekbar);
        footer = (LinearLayout) findViewById(R.id.radial_footer);
        radial_img_Radial_Type = (ImageView) findViewById(R.id.radial_img_Radial_Type);

        radial_Seek_Panel = (RelativeLayout) findViewById(R.id.radial_Seek_Panel);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);

        // up_setArr and up_setTextArr are paired by index for setSelected; the views run line,
        // simple, glassrine, box, pixl.
        up_setArr[0] = findViewById(R.id.imag_blur_line);
        up_setArr[1] = findViewById(R.id.imag_blur_simple);
        up_setArr[2] = findViewById(R.id.imag_blur_glassrine);
        up_setArr[3] = findViewById(R.id.imag_blur_box);
        up_setArr[4] = findViewById(R.id.imag_blur_pixl);

        up_setTextArr[0] = (TextView) findViewById(R.id.txtx2);
        up_setTextArr[1] = (TextView) findViewById(R.id.txtx1);
        up_setTextArr[2] = (TextView) findViewById(R.id.txtx3);
        up_setTextArr[3] = (TextView) findViewById(R.id.txtx4);
        up_setTextArr[4] = (TextView) findViewById(R.id.txtx5);

        up_setArr[0].setOnClickListener(this);
        up_setArr[1].setOnClickListener(this);
        up_setArr[2].setOnClickListener(this);
        up_setArr[3].setOnClickListener(this);
        up_setArr[4].setOnClickListener(this);

        // Fills the static screenWidth that loadBitmapForFocusEffectForSeek uses for the feather
        // radius.
        getScreenDimens();

        overlay_transparency = (VerticalSeekBar) findViewById(R.id.overlay_transparency);
        // The alpha is min + progress, so the range 0 to 254 gives alpha 1 to 255 and never fully
        // transparent.
        overlay_transparency.setMax(254);

        // Progress 170 matches the setAlpha(171) below, because the listener is not attached yet
        // and no callback fires here.
        overlay_transparency.setProgress(170);

        // bitmap, originalBitmap and bitMap all refer to the same input; bitmap gives the target
        // size for scaling ovSrc and bitMap is what the blurs are computed from.
        bitmap = EditingActivity.bit;

        originalBitmap = bitmap;
        cornerBlur = min + 1;
        // With cornerBlur 2 this is half the shorter side, for example 400 for a 1200x800 image.
        focusRadius = getValueOfFocusRadius();

        overlay_transparency.setOnSeekBarChangeListener(this);
        overlay_image.setAlpha(171);

        bitMap = EditingActivity.bit;

        // editor and prefs share the file "MY_PREFS_NAME"; commit writes synchronously, so a later
        // read in onTouch or doInBackground sees the new choice.
        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();

        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        String line = prefs.getString("line", null);
        String simple = prefs.getString("simple", null);
        String glass = prefs.getString("glass", null);
        String box = prefs.getString("box", null);

        // On the very first run there is no "line" key, so line is chosen and stored as "yes".
        // Otherwise the first key equal to "yes" in the order line, simple, glass, box is
        // highlighted, and pixl is highlighted when none is. Only the label colour changes here;
        // LongOperation picks the overlay from the same keys.
        if (line == null) {
            setSelected(R.id.imag_blur_line);
            editor.putString("line", "yes");
            editor.commit();
        } else if (line.equals("yes")) {
            setSelected(R.id.imag_blur_line);
        } else if (simple.equals("yes")) {
            setSelected(R.id.imag_blur_simple);
        } else if (glass.equals("yes")) {
            setSelected(R.id.imag_blur_glassrine);
        } else if (box.equals("yes")) {
            setSelected(R.id.imag_blur_box);
        } else {
            setSelected(R.id.imag_blur_pixl);
        }
        // taskIdle allows only one LongOperation at a time. onPostExecute sets it back to true.
        if (taskIdle) {
            new LongOperation().execute("");
            taskIdle = false;
        }

        // Touches on the overlay move the focus centre, handled in onTouch.
        overlay_image.setOnTouchListener(this);

        radial_iv_CompareImage = (ImageView) findViewById(R.id.radial_iv_CompareImage);
        // The radial compare image shows the unedited input while the compare button is held.
        radial_iv_CompareImage.setImageBitmap(EditingActivity.bit);

        radial_iv_Compare.setOnTouchListener(new RadialCompareTouchListener());
    }

    boolean taskIdle = true;
    private TextView[] up_setTextArr = new TextView[5];
    private View[] up_setArr = new View[5];

    /**
     * Colours the label whose paired view has this id with custom_main and every other label
     * white; an id not in up_setArr leaves all five white. Both arrays must be filled by
     * callRadial before it is called.
     */
    public void setSelected(int id) {
        for (int i = 0; i < up_setArr.length; i++) {
            if (up_setArr[i].getId() == id) {
                up_setTextArr[i].setTextColor(getResources().getColor(R.color.custom_main));
            } else {
                up_setTextArr[i].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * paint1 draws the solid 10 px inner guide and paint2 the dashed 7 px outer guide (20 px on,
     * 25 px off). hideControls makes both transparent before a snapshot and showControls makes
     * them white again.
     */
    private void createGuidePaints() {
        paint1 = new Paint();
        paint1.setStrokeWidth(10);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(Color.WHITE);

        paint2 = new Paint();
        paint2.setStrokeWidth(7);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(Color.WHITE);
        paint2.setPathEffect(new DashPathEffect(new float[]{20, 25}, 0));
    }


    /**
     * Divides the shorter side of bitmap by cornerBlur and caches the bitmap's width and height in
     * fields. When bitmap is null it falls back on the cached bitmapHeight, 0 before any earlier
     * call, and logs.
     */
    private float getValueOfFocusRadius() {
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            if (bitmapWidth > bitmapHeight) {
                // Integer division happens before the float assignment, so a height of 801 with
                // cornerBlur 2 gives 400, not 400.5.
                focusRadius = bitmapHeight / cornerBlur;
            } else if (bitmapHeight > bitmapWidth) {
                focusRadius = bitmapWidth / cornerBlur;
            } else {
                if (bitmapHeight == bitmapWidth) {
                    focusRadius = bitmapWidth / cornerBlur;
                }
            }
        } else {
            focusRadius = bitmapHeight / cornerBlur;
            Log.e("complete else  <200 , w=" + bitmapWidth, "h=" + bitmapHeight);
        }

        return focusRadius;
    }

    /**
     * Draws the focus overlay. A filled shape with a blurred edge is painted on a transparent
     * bitmap the size of ovSrc, then ovSrc is drawn over it in SRC_OUT mode, which keeps the
     * blurred copy only where the shape is absent. Guide lines follow and the result is set on
     * overlay_image. newRadius is updated from radius, and the returned ovSrc is unchanged. ovSrc
     * must already be set by callMethod or onPostExecute.
     */
    private Bitmap loadBitmapForFocusEffectForSeek(int radius, float windowCenterX, float windowCenterY) {
        newRadius = radius;
        // Half-height of the linear band is radius / 2 + 30; radius 250 gives 155, so the band
        // runs from y - 155 to y + 155.
        int i = newRadius / 2;
        i += 30;

        focusRadius = screenWidth / 10;

        Bitmap workingBitmap = Bitmap.createBitmap(ovSrc.getWidth(), ovSrc
                .getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new Canvas(workingBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(focusRadius,
                BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new android.graphics.Path();
        // The band always spans the full display width at the touched height and ignores x; the
        // circle centres on the touch point with newRadius.
        if (blurShape.equals("linear")) {
            path.addRect(0, windowCenterY - i, displayWidth, windowCenterY + i, Path.Direction.CW);
        } else {
            path.addCircle(windowCenterX, windowCenterY, newRadius, Path.Direction.CW);
        }

        // The editor's type icon follows the shape just drawn.
        if (blurShape.equals("linear")) {
            radial_img_Radial_Type.setImageResource(R.drawable.ic_in_linear_blur);
        } else {
            radial_img_Radial_Type.setImageResource(R.drawable.ic_in_radial_blur);
        }
        canvas.drawPath(path, paint);
        // SRC_OUT scales each overlay pixel by one minus the alpha already drawn, so the blur is
        // full outside the shape, fades through the feathered edge and is absent inside it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // Clears the mask filter so the overlay bitmap itself is drawn without a blurred edge.
        paint.setMaskFilter(null);
        canvas.drawBitmap(ovSrc, 0, 0, paint);

        if (blurShape.equals("linear")) {
            float val1 = windowCenterY - i;
            float val2 = windowCenterY;
            val2 += i;

            // Solid guides sit 15 px inside each band edge; with i = 155 and y = 400 they are at
            // 260 and 540.
            val1 += 15;
            canvas.drawLine(0, val1, displayWidth, val1, paint1);

            val2 -= 15;
            canvas.drawLine(0, val2, displayWidth, val2, paint1);

            // Dashed guides sit 30 px outside each band edge, at 215 and 585 in the same example.
            val1 = windowCenterY - i - 30;
            canvas.drawLine(0, val1, displayWidth, val1, paint2);

            val2 = windowCenterY + i + 30;
            canvas.drawLine(0, val2, displayWidth, val2, paint2);
        } else {
            // The solid ring is 30 px inside the hole radius and the dashed ring 30 px outside it.
            canvas.drawCircle(windowCenterX, windowCenterY, newRadius - 30, paint1);
            canvas.drawCircle(windowCenterX, windowCenterY, newRadius + 30, paint2);
        }
        // imageView holds the unblurred bitmap, and this composite with its hole is shown on
        // overlay_image.
        overlay_image.setImageBitmap(workingBitmap);
        return ovSrc;
    }

    /**
     * Reads the default display's pixel size into the static fields.
     */
    public void getScreenDimens() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    /**
     * Renders the view and its children into an ARGB bitmap of the view's current size, then trims
     * transparent margins. The view must be laid out, because Bitmap.createBitmap rejects a width
     * or height of 0. It returns null when every pixel is transparent.
     */
    private Bitmap getbitmap(View rl_MainView) {

        Bitmap b = Bitmap.createBitmap(rl_MainView.getWidth(), rl_MainView.getHeight(), Bitmap.Config.ARGB_8888);
        rl_MainView.draw(new Canvas(b));
        return CropBitmapTransparency(b);
    }

    /**
     * Finds the bounding box of every pixel with alpha above 0 and returns that region as a
     * sub-bitmap. Opaque pixels only in x 10 to 19 and y 5 to 9 give a 10x5 bitmap taken from (10,
     * 5). It calls getPixel once per pixel on the calling thread.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting the ARGB int right by 24 leaves alpha in the low byte; the & 255 drops
                // the sign bits the arithmetic shift copies in.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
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
        // When no pixel has alpha, min stays at the size and max at -1, so min > max marks an
        // empty image.
        if ((maxX < minX) || (maxY < minY))
            return null;

        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * The same bounding-box trim as CropBitmapTransparency, returning null on a fully transparent
     * bitmap.
     */
    Bitmap cropOpaqueBounds(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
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
            return null;

        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Central click handler. Before the switch it sets the blur editor's compare button as the
     * visible one, and cases that need the pixelate or radial compare button override that
     * afterwards. anim slides a panel up 200 px into place over 500 ms; alpha fades the container
     * in.
     */
    @Override
    public void onClick(View v) {

        pixelate_iv_Compare.setVisibility(View.GONE);
        radial_iv_Compare.setVisibility(View.GONE);
        blur_iv_Compare.setVisibility(View.VISIBLE);

        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 200, 0.0f);
        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(500);
        alpha.setFillAfter(true);
        switch (v.getId()) {
            // Finishes without calling setResult.
            case R.id.iv_back: {
                finish();
            }
            break;

            case R.id.buttonDone: {
                // Controls and guides are hidden first so the snapshot has only the image. The
                // result carries "MESSAGE" = "true" with result code 1.
                hideControls();
                EditingActivity.bit = getbitmap(rl_Container);
                Glob.blurBitmap = EditingActivity.bit;
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "true");
                setResult(1, intent);
                finish();
            }
            break;
            // Toggles the brush-size panel. Opening it also hides the blur-level panel and
            // highlights the Brush tool; closing it leaves every tool white because of
            // resetBlurToolColors above.
            case R.id.blur_iiv_Brush: {
                resetBlurToolColors();

                blur_iv_Reset_flag = true;

                if (blur_ll_Brush_Size_Panel.getVisibility() == View.GONE) {
                    blur_ll_Brush_Size_Panel.setVisibility(View.VISIBLE);
                    blur_ll_Blur_Image_Panel.setVisibility(View.GONE);

                    blur_iv_Brush.setColorFilter(getResources().getColor(R.color.custom_main));
                    blur_tv_Brush.setTextColor(getResources().getColor(R.color.custom_main));
                } else {
                    blur_ll_Brush_Size_Panel.setVisibility(View.GONE);
                }

                anim.setDuration(500);
                anim.setFillAfter(true);
                blur_fl_ListPanel.startAnimation(anim);

            }
            break;

            // Same toggle for the blur-level panel, hiding the brush panel when it opens.
            case R.id.blur_iiv_Blur: {
                resetBlurToolColors();
                blur_iv_Reset_flag = true;
                if (blur_ll_Blur_Image_Panel.getVisibility() == View.GONE) {
                    blur_ll_Blur_Image_Panel.setVisibility(View.VISIBLE);
                    blur_ll_Brush_Size_Panel.setVisibility(View.GONE);

                    blur_iv_Blur.setColorFilter(getResources().getColor(R.color.custom_main));
                    blur_tv_Blur.setTextColor(getResources().getColor(R.color.custom_main));
                } else {
                    blur_ll_Blur_Image_Panel.setVisibility(View.GONE);
                }

                anim.setDuration(500);
                anim.setFillAfter(true);
                blur_fl_ListPanel.startAnimation(anim);
            }
            break;

            // Flips the Reset highlight, hides both panels, renders level 15 again, resets the
            // sliders and clears the brush view.
            case R.id.blur_iiv_Reset: {
                resetBlurToolColors();
                if (blur_iv_Reset_flag == true) {
                    blur_iv_Reset.setColorFilter(getResources().getColor(R.color.custom_main));
                    blur_tv_Reset.setTextColor(getResources().getColor(R.color.custom_main));
                    blur_iv_Reset_flag = false;
                } else {
                    blur_iv_Reset.setColorFilter(getResources().getColor(R.color.white));
                    blur_iv_Reset_flag = true;
                }

                blur_ll_Brush_Size_Panel.setVisibility(View.GONE);
                blur_ll_Blur_Image_Panel.setVisibility(View.GONE);

                blur_ll_Brush_Size_Panel.setVisibility(View.GONE);
                blur_ll_Blur_Image_Panel.setVisibility(View.GONE);
                applyBlur(15);
                blur_seek_Brush_Size.setProgress(20);
                // setProgress fires BlurRadiusSeekListener whenever the value changes, which
                // renders level 21 over the level 15 render above; if the progress is already 20
                // no callback fires and level 15 stays.
                blur_seek_Blur_Radious.setProgress(20);
                blurBrushView.reset();
            }
            break;

            // The simple and glass choices go through helper methods that do the same steps as the
            // cases below.
            case R.id.imag_blur_simple: {
                imageBlurSimpleMethod();
            }
            break;
            case R.id.imag_blur_glassrine: {
                imgBlurGlassrine();
            }
            break;
            case R.id.imag_blur_box: {

                pixelate_iv_Compare.setVisibility(View.GONE);
                radial_iv_Compare.setVisibility(View.VISIBLE);
                blur_iv_Compare.setVisibility(View.GONE);

                setSelected(R.id.imag_blur_box);

                // All five keys are written so exactly one is "yes", the state onTouch and
                // doInBackground test against.
                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "yes");
                editor.putString("pixl", "no");

                editor.commit();
                // Shows the cached box-blur copy without recomputing it.
                callMethod(bitmap4);
            }
            break;

            case R.id.imag_blur_pixl: {
                pixelate_iv_Compare.setVisibility(View.GONE);
                radial_iv_Compare.setVisibility(View.VISIBLE);
                blur_iv_Compare.setVisibility(View.GONE);
                setSelected(R.id.imag_blur_pixl);

                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "yes");

                editor.commit();
                // Shows the cached pixelation copy.
                callMethod(bitmap5);
            }
            break;

            case R.id.imag_blur_line: {
                pixelate_iv_Compare.setVisibility(View.GONE);
                radial_iv_Compare.setVisibility(View.VISIBLE);
                blur_iv_Compare.setVisibility(View.GONE);

                setSelected(R.id.imag_blur_line);

                editor.putString("simple", "no");
                editor.putString("line", "yes");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "no");
                editor.commit();
                // The line choice shows bitmap2, the radial-blur copy; touches in this mode
                // recompute it around the touch point through LongOperation.
                callMethod(bitmap2);
            }
            break;

            // Pixelate Brush shows the list panel and toggles the brush-size panel, hiding the
            // pixel-size panel when it opens.
            case R.id.pixelate_iiv_Brush: {
                allothercolor();
                pixelate_iv_Compare.setVisibility(View.VISIBLE);

                pixelate_fl_ListPanel.setVisibility(View.VISIBLE);
                pixelate_iiv_Reset_flag = true;
                if (pixelate_ll_Brush_Size_Panel.getVisibility() == View.GONE) {
                    pixelate_ll_Brush_Size_Panel.setVisibility(View.VISIBLE);
                    pixelate_ll_Pixel_Panel.setVisibility(View.GONE);
                } else {
                    pixelate_ll_Brush_Size_Panel.setVisibility(View.GONE);
                }

                anim.setDuration(500);
                anim.setFillAfter(true);
                pixelate_fl_ListPanel.startAnimation(anim);
            }
            break;

            // Pixelate tool shows the list panel and toggles the pixel-size panel, hiding the
            // brush panel when it opens.
            case R.id.pixelate_iiv_Pixelate: {
                allothercolor();
                pixelate_fl_ListPanel.setVisibility(View.VISIBLE);
                pixelate_iv_Compare.setVisibility(View.VISIBLE);

                pixelate_iiv_Reset_flag = true;
                if (pixelate_ll_Pixel_Panel.getVisibility() == View.GONE) {
                    pixelate_ll_Pixel_Panel.setVisibility(View.VISIBLE);
                    pixelate_ll_Brush_Size_Panel.setVisibility(View.GONE);
                } else {
                    pixelate_ll_Pixel_Panel.setVisibility(View.GONE);
                }
                anim.setDuration(500);
                anim.setFillAfter(true);
                pixelate_fl_ListPanel.startAnimation(anim);
            }
            break;

            // Pixelate Reset hides the list panel, rebuilds the image at 50 cells, resets both
            // sliders and clears the brush view.
            case R.id.pixelate_iiv_Reset: {
                allothercolor();

                pixelate_iv_Compare.setVisibility(View.VISIBLE);
                pixelate_fl_ListPanel.setVisibility(View.GONE);

                if (pixelate_iiv_Reset_flag == true) {
                    pixelate_iiv_Reset_flag = false;
                } else {
                    pixelate_iiv_Reset_flag = true;
                }

                // INVISIBLE keeps the panel's layout space, unlike GONE.
                pixelate_ll_Brush_Size_Panel.setVisibility(View.INVISIBLE);
                pixelate_ll_Pixel_Panel.setVisibility(View.GONE);

                pixelate(50);
                pixelate_iv_Original_Image.setImageBitmap(pixelatedBitmap);
                pixelate_seek_Brush_Size.setProgress(20);
                // If the progress changes, PixelateSizeSeekListener runs pixelate(|20 - 100| +
                // 20), which is 100 cells, replacing the 50-cell image built above.
                pixelate_seek_Pixel_Size.setProgress(20);
                pixelateBrushView.reset();
            }
            break;
            // Switches to the blur editor with its compare button showing.
            case R.id.iv_Simpleblur: {
                callother();
                allothercolor();
                resetBlurToolColors();
                blur_iv_Reset_flag = true;
                pixelate_iv_Compare.setVisibility(View.GONE);
                radial_iv_Compare.setVisibility(View.GONE);
                blur_iv_Compare.setVisibility(View.VISIBLE);

                hideEditors();
                dslr_View.setVisibility(View.VISIBLE);
                rl_Container.startAnimation(alpha);

            }
            break;

            // Switches to the pixelate editor with its list panel closed.
            case R.id.iv_Pixalblur: {
                callother();
                allothercolor();
                pixelate_iiv_Reset_flag = true;
                pixelate_iv_Compare.setVisibility(View.VISIBLE);
                radial_iv_Compare.setVisibility(View.GONE);
                blur_iv_Compare.setVisibility(View.GONE);

                pixelate_fl_ListPanel.setVisibility(View.GONE);
                hideEditors();
                pixelate_View.setVisibility(View.VISIBLE);
                rl_Container.startAnimation(alpha);

            }
            break;
            // Switches to the focus editor with a circular hole, first setting the overlay to the
            // simple blur copy.
            case R.id.iv_Redialblur: {
                callother();

                pixelate_iv_Compare.setVisibility(View.GONE);
                radial_iv_Compare.setVisibility(View.VISIBLE);
                blur_iv_Compare.setVisibility(View.GONE);
                // imageBlurSimpleMethod already redraws the overlay with the old shape; the call
                // after blurShape is set redraws it with the circle.
                imageBlurSimpleMethod();

                hideEditors();
                radial_view.setVisibility(View.VISIBLE);
                blurShape = "circle";
                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);

                rl_Container.startAnimation(alpha);
            }
            break;

            // Same as the radial tab but with the full-width band.
            case R.id.iv_Linraerblur: {
                callother();
                pixelate_iv_Compare.setVisibility(View.GONE);
                radial_iv_Compare.setVisibility(View.VISIBLE);
                blur_iv_Compare.setVisibility(View.GONE);

                imageBlurSimpleMethod();

                hideEditors();
                radial_view.setVisibility(View.VISIBLE);
                blurShape = "linear";
                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);

                rl_Container.startAnimation(alpha);
            }
            break;
        }
    }

    /**
     * Selects the simple choice: highlights its label, stores it as the one "yes" key and shows
     * the cached fastblur copy bitmap1.
     */
    private void imageBlurSimpleMethod() {
        pixelate_iv_Compare.setVisibility(View.GONE);
        radial_iv_Compare.setVisibility(View.VISIBLE);
        blur_iv_Compare.setVisibility(View.GONE);
        setSelected(R.id.imag_blur_simple);
        editor.putString("simple", "yes");
        editor.putString("line", "no");
        editor.putString("glass", "no");
        editor.putString("box", "no");
        editor.putString("pixl", "no");
        editor.commit();
        callMethod(bitmap1);
    }

    /**
     * Selects the glass choice and shows the cached Gaussian copy bitmap3.
     */
    private void imgBlurGlassrine() {
        pixelate_iv_Compare.setVisibility(View.GONE);
        radial_iv_Compare.setVisibility(View.VISIBLE);
        blur_iv_Compare.setVisibility(View.GONE);

        setSelected(R.id.imag_blur_glassrine);

        editor.putString("simple", "no");
        editor.putString("line", "no");
        editor.putString("glass", "yes");
        editor.putString("box", "no");
        editor.putString("pixl", "no");
        editor.commit();
        callMethod(bitmap3);
    }

    /**
     * Hides every panel, footer and compare button of all three editors and makes the guide paints
     * transparent. The overlay is then redrawn because its bitmap already has the white guides
     * drawn into it.
     */
    private void hideControls() {


        blur_fl_ListPanel.setVisibility(View.GONE);
        blur_ll_Brush_Size_Panel.setVisibility(View.GONE);
        blur_ll_Blur_Image_Panel.setVisibility(View.GONE);
        blur_ll_Footer.setVisibility(View.GONE);
        blur_iv_Compare.setVisibility(View.GONE);

        // pixalate

        pixelate_iv_Compare.setVisibility(View.GONE);
        pixelate_fl_ListPanel.setVisibility(View.GONE);
        pixelate_ll_Brush_Size_Panel.setVisibility(View.GONE);
        pixelate_ll_Pixel_Panel.setVisibility(View.GONE);
        pixelate_ll_Footer.setVisibility(View.GONE);

        radial_iv_Compare.setVisibility(View.GONE);
        radial_Seek_Panel.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        paint1.setColor(Color.TRANSPARENT);
        paint2.setColor(Color.TRANSPARENT);
        loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
    }

    /**
     * Hides all three editor roots and their sub-panels; each tab case then shows the one it
     * needs.
     */
    private void hideEditors() {
        radial_view.setVisibility(View.GONE);
        dslr_View.setVisibility(View.GONE);
        pixelate_View.setVisibility(View.GONE);
        blur_ll_Brush_Size_Panel.setVisibility(View.GONE);
        blur_ll_Blur_Image_Panel.setVisibility(View.GONE);
        pixelate_ll_Pixel_Panel.setVisibility(View.GONE);
        pixelate_ll_Brush_Size_Panel.setVisibility(View.GONE);
    }

    /**
     * Turns every blur tool icon and label back to white; callers then highlight the active one.
     */
    private void resetBlurToolColors() {
        blur_iv_Brush.setColorFilter(getResources().getColor(R.color.white));
        blur_iv_Blur.setColorFilter(getResources().getColor(R.color.white));
        blur_iv_Reset.setColorFilter(getResources().getColor(R.color.white));

        blur_tv_Brush.setTextColor(getResources().getColor(R.color.white));
        blur_tv_Blur.setTextColor(getResources().getColor(R.color.white));
        blur_tv_Reset.setTextColor(getResources().getColor(R.color.white));

    }

    private void callother() {
    }


    /**
     * Makes the given blurred copy the overlay source. The parameter shadows the field, so
     * this.bitmap is the base image whose size the copy is scaled to with nearest sampling. The
     * hole is then redrawn at the current centre and radius.
     */
    private void callMethod(Bitmap bitmap) {
        ovSrc = bitmap;
        ovSrcFinal = bitmap;
        ovSrcTemporary = bitmap;
        // ovSrc is replaced by the scaled copy, while ovSrcFinal and ovSrcTemporary keep the
        // unscaled one.
        ovSrc = Bitmap.createScaledBitmap(bitmap, this.bitmap.getWidth(), this.bitmap.getHeight(), false);
        overlay_image.setImageBitmap(ovSrc);

        loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * overlay_transparency sets the overlay alpha to 1 + progress, from 1 to 255. seekbar sets the
     * hole radius and redraws at once, so the ring follows the thumb.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.overlay_transparency:
                newAlpha = min + progress;
                overlay_image.setAlpha(newAlpha);
                break;

            case R.id.seekbar:
                newRadius = progress;
                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
                break;
        }
    }

    /**
     * True until the first onPostExecute has done its one-time setup of the radius slider, centre
     * and thumbnails.
     */
    boolean firstResult = true;
    float finalX = 0;
    float finalY = 0;
    int bitmapHeight = 0;
    /**
     * Offset added to the transparency progress and to cornerBlur.
     */
    int min = 1;
    int newAlpha = 0;


    /**
     * Runs for every event on overlay_image, not only the first touch, and stores the point as the
     * new focus centre. In line mode it starts a LongOperation to recompute the radial blur about
     * that point, skipped while one is running; every other mode just redraws the hole.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        finalX = event.getX();
        finalY = event.getY();

        // The default value keeps equals from being called on null when a key was never written.
        String simpleletter = prefs.getString("simple", "No name defined");
        String lineletter = prefs.getString("line", "No name defined");
        String glassletter = prefs.getString("glass", "No name defined");
        String boxletter = prefs.getString("box", "No name defined");

        if (simpleletter.equals("yes")) {
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
        } else if (lineletter.equals("yes")) {
            if (taskIdle) {
                new LongOperation().execute("");
                taskIdle = false;
            }
        } else if (glassletter.equals("yes")) {
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
        } else if (boxletter.equals("yes")) {
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
        } else {
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
        }
        // Returning true consumes the down event, so the move and up events of the same gesture
        // keep arriving here.
        alreadyExecuted = true;

        return alreadyExecuted;
    }

    /**
     * Computes the selected blur first. On the first run (firstRun) it also computes the other
     * four, so the thumbnails and later switches reuse them. The bitmap fields are written on the
     * worker thread and read after onPostExecute.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {
        /**
         * The copy for the selected choice, handed to onPostExecute.
         */
        Bitmap btmp;

        @Override
        protected Bitmap doInBackground(String... params) {
            // Tests the keys in the same order as onTouch: simple, line, glass, box, then pixl as
            // the fallback.
            String simpleletter = prefs.getString("simple", "No name defined");
            String lineletter = prefs.getString("line", "No name defined");
            String glassletter = prefs.getString("glass", "No name defined");
            String boxletter = prefs.getString("box", "No name defined");

            if (simpleletter.equals("yes")) {
                bitmap1 = ExifUtils.fastblur(bitMap, 1.0f, 60);
                btmp = bitmap1;
                if (firstRun) {
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                    bitmap3 = gaussianBlur();
                    bitmap4 = boxBlur();
                    bitmap5 = pixelBlur();
                    firstRun = false;
                }
            } else if (lineletter.equals("yes")) {
                // Before any touch both coordinates are 0, so the blur centres on the bitmap's
                // middle, for example (500, 400) on a 1000x800 image. A touch exactly on x = 0 or
                // y = 0 also falls back to the middle.
                if (finalX != 0 && finalY != 0) {
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                } else {
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, bitMap.getWidth() / 2, bitMap.getHeight() / 2, 0.02f);
                }
                btmp = bitmap2;
                if (firstRun) {
                    bitmap1 = ExifUtils.fastblur(bitMap, 1.0f, 60);
                    bitmap3 = gaussianBlur();
                    bitmap4 = boxBlur();
                    bitmap5 = pixelBlur();
                    firstRun = false;
                }
            } else if (glassletter.equals("yes")) {
                bitmap3 = gaussianBlur();
                btmp = bitmap3;
                if (firstRun) {
                    bitmap1 = ExifUtils.fastblur(bitMap, 1.0f, 60);
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                    bitmap4 = boxBlur();
                    bitmap5 = pixelBlur();
                    firstRun = false;
                }
            } else if (boxletter.equals("yes")) {
                bitmap4 = boxBlur();
                btmp = bitmap4;
                if (firstRun) {
                    bitmap1 = ExifUtils.fastblur(bitMap, 1.0f, 60);
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                    bitmap3 = gaussianBlur();
                    bitmap5 = pixelBlur();
                    firstRun = false;
                }
            } else {
                bitmap5 = pixelBlur();
                btmp = bitmap5;
                if (firstRun) {
                    bitmap1 = ExifUtils.fastblur(bitMap, 1.0f, 60);
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, finalX, finalY, 0.02f);
                    bitmap3 = gaussianBlur();
                    bitmap4 = boxBlur();
                    firstRun = false;
                }
            }
            return btmp;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            dismissProgressDialog();
            ovSrc = result;
            ovSrcFinal = result;
            ovSrcTemporary = result;
            ovSrc = Bitmap.createScaledBitmap(result, bitmap.getWidth(), bitmap.getHeight(), false);
            overlay_image.setImageBitmap(ovSrc);

            if (firstResult == true) {
                imageView.setImageBitmap(bitmap);
                // Both values are half the overlay height, so f2 ends as height / 2: a height of
                // 800 gives a slider maximum of 400, a starting radius of 200 and a centre at the
                // middle.
                float f1 = (ovSrc.getHeight() / 2);
                float f2 = (ovSrc.getHeight() / 2);

                if (f1 > f2) {
                    f2 = f1;
                }

                seekbar.setMax((int) f2);
                newRadius = (int) (f2 / 2);
                // The listener is attached after setProgress, so the hole is drawn once by the
                // explicit call below rather than by a callback.
                seekbar.setProgress(newRadius);
                seekbar.setOnSeekBarChangeListener(BlurActivity.this);
                finalX = (ovSrc.getWidth() / 2);
                finalY = (ovSrc.getHeight() / 2);

                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);

                // On the first result every cached copy is filled, because the first
                // doInBackground computes all five.
                img1.setImageBitmap(bitmap1);
                img2.setImageBitmap(bitmap2);
                img3.setImageBitmap(bitmap3);
                img4.setImageBitmap(bitmap4);
                img5.setImageBitmap(bitmap5);
                footer.setVisibility(View.VISIBLE);

                firstResult = false;
            } else {
                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
            }

            // Lets the next touch or setup start another LongOperation.
            taskIdle = true;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();

        }
    }

    /**
     * Renders bitMap through a fresh GPUImage with a Gaussian blur at adjuster value 100 and
     * returns a new bitmap; it is called from the worker thread in doInBackground.
     */
    private Bitmap gaussianBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImageFilter filter = new GPUImageGaussianBlurFilter();
        mGPUImage.setFilter(filter);
        FilterAdjuster adjuster2 = new FilterAdjuster(filter);
        adjuster2.adjust(100);
        mGPUImage.requestRender();
        return mGPUImage.getBitmapWithFilterApplied(bitMap);
    }

    /**
     * Same as gaussianBlur with a box blur filter.
     */
    private Bitmap boxBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImageFilter filter = new GPUImageBoxBlurFilter();
        mGPUImage.setFilter(filter);
        FilterAdjuster adjuster2 = new FilterAdjuster(filter);
        adjuster2.adjust(100);
        mGPUImage.requestRender();
        return mGPUImage.getBitmapWithFilterApplied(bitMap);
    }

    /**
     * Same pattern with a pixelation filter at adjuster value 10.
     */
    private Bitmap pixelBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImageFilter filter = new GPUImagePixelationFilter();
        mGPUImage.setFilter(filter);
        FilterAdjuster adjuster2 = new FilterAdjuster(filter);
        adjuster2.adjust(10);
        mGPUImage.requestRender();
        return mGPUImage.getBitmapWithFilterApplied(bitMap);
    }

    /**
     * All three are set to EditingActivity.bit in callRadial; bitmap is also shown unblurred in
     * imageView.
     */
    private Bitmap bitmap;
    private Bitmap originalBitmap;
    private Bitmap bitMap;
    private Paint paint1;
    private Paint paint2;
    /**
     * Hole radius in pixels; it is 250 until the first result sets it to a quarter of the overlay
     * height, and the radius slider changes it after that.
     */
    int newRadius = 250;
    private Bitmap pixelateSource;


    /**
     * Exists only so that registering it makes the blur image clickable.
     */
    class NoOpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

        }
    }


    /**
     * Shows the unprocessed compare image while the button is held and hides it on release or
     * cancel. It returns true for those actions so the rest of the gesture is delivered and false
     * for any other action.
     */
    class BlurCompareTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    blur_iv_CompareImage.setVisibility(View.VISIBLE);
                    return true;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    blur_iv_CompareImage.setVisibility(View.GONE);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Progress 0 to 100 gives brush sizes 30 to 130.
     */
    class BlurBrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            blurBrushView.setBrushSize(progress + 30);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    class BlurRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Reads the slider's own progress, the same value as the progress argument; the level
            // runs from 1 to 26.
            applyBlur(blur_seek_Blur_Radious.getProgress() + 1);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Restores the panels and white guide paints that hideControls hid. It runs on every resume,
     * so returning to the screen reopens the blur editor.
     */
    private void showControls() {
        dslr_View.setVisibility(View.VISIBLE);
        blur_fl_ListPanel.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the brush panel's space in the layout while hiding it.
        blur_ll_Brush_Size_Panel.setVisibility(View.INVISIBLE);
        blur_iv_Compare.setVisibility(View.VISIBLE);
        blur_ll_Footer.setVisibility(View.VISIBLE);

        pixelate_View.setVisibility(View.GONE);
        pixelate_fl_ListPanel.setVisibility(View.VISIBLE);
        pixelate_ll_Brush_Size_Panel.setVisibility(View.INVISIBLE);
        pixelate_iv_Compare.setVisibility(View.GONE);
        pixelate_ll_Footer.setVisibility(View.VISIBLE);

        radial_view.setVisibility(View.GONE);
        radial_iv_Compare.setVisibility(View.GONE);
        radial_Seek_Panel.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
        paint1.setColor(Color.WHITE);
        paint2.setColor(Color.WHITE);

        callother();
    }

    /**
     * While held, swaps the blur image for the unedited input, and swaps back on release or
     * cancel.
     */
    class RadialCompareTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    radial_iv_CompareImage.setVisibility(View.VISIBLE);
                    blur_iv_Original_Image.setVisibility(View.GONE);
                    return true;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    radial_iv_CompareImage.setVisibility(View.GONE);
                    blur_iv_Original_Image.setVisibility(View.VISIBLE);
                    return true;
                }
            }

            return false;
        }
    }

    /*Pixelate Listener */
    class PixelateCompareTouchListener implements View.OnTouchListener {

        /**
         * While held, shows the pixelate editor's source image and hides blur_iv_Original_Image;
         * both are restored on release or cancel.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    pixelate_iv_CompareImage.setVisibility(View.VISIBLE);
                    blur_iv_Original_Image.setVisibility(View.GONE);
                    return true;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    pixelate_iv_CompareImage.setVisibility(View.GONE);
                    blur_iv_Original_Image.setVisibility(View.VISIBLE);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Same mapping as the blur brush: progress 0 to 100 gives sizes 30 to 130.
     */
    class PixelateBrushSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            pixelateBrushView.setBrushSize(progress + 30);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class PixelateSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Maps progress to cells per side so that moving right makes the blocks larger: 0
            // gives 120, 50 gives 70, 100 gives 20. The image is rebuilt synchronously on every
            // change.
            pixelate(Math.abs(progress - 100) + 20);
            pixelate_iv_Original_Image.setImageBitmap(pixelatedBitmap);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private ImageView img1, img2, img3, img4, img5;

    int bitmapWidth = 0;

    /**
     * Also runs right after onCreate, so the first visible state comes from showControls, with the
     * blur editor shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showControls();
    }

    ProgressDialog pDialog;

    /**
     * Creates the dialog once and reuses it for every LongOperation.
     */
    private void showProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Dismisses a dialog still showing so it is not left attached to the window of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
