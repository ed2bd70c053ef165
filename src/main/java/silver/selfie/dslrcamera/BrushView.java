/*
 * Lets the user erase parts of a bitmap by touch and paint them back. Every stroke is drawn into
 * an editable ARGB_8888 layer, and onDraw shows that layer at the view's top-left corner. onTouch
 * builds the current Path from touch events and redraws it with the shared paint. setEraser and
 * setBrush switch that paint between clearing pixels and copying source pixels, and reset copies
 * the source over the layer again.
 */
package silver.selfie.dslrcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

 /**
  * Touch-driven eraser and brush over a copy of the given bitmap. Strokes are drawn into
  * layerBitmap, and the source bitmap stays untouched so reset can redraw it.
  */
 public class BrushView extends View implements View.OnTouchListener{
    /**
     * Stroke width in pixels. It is read into the paint on every touch event, so a new size also
     * applies to the rest of a stroke in progress, because the whole path is redrawn.
     */
    private float brushSize = 50.00f;
    int touchY;
    int touchX;
    Path drawPath;
    /**
     * Shared by every stroke; its mode, shader, alpha and mask filter persist until the setters
     * below change them.
     */
    Paint paint;
    Bitmap sourceBitmap;
    Bitmap layerBitmap;
    Canvas bitmapCanvas;

    private final PorterDuffXfermode srcPorterDuff;
    private final PorterDuffXfermode clearPorterDuff;

    private ArrayList<Path> paths = new ArrayList<Path>();
    private ArrayList<Path> undonePaths = new ArrayList<Path>();


    public BrushView(Context context,Bitmap bitmap) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);

        this.setOnTouchListener(this);

        // SRC is used for the brush, which paints the source back, and CLEAR for the eraser. The
        // view starts in eraser mode.
        this.srcPorterDuff = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        this.clearPorterDuff = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        layerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.sourceBitmap = bitmap;
        this.bitmapCanvas = new Canvas();
        this.bitmapCanvas.setBitmap(layerBitmap);
        // layerBitmap is an ARGB_8888 copy of the source at the same size, so cleared pixels
        // become see-through.
        this.bitmapCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);

        this.paint = new Paint();
        this.paint.setAlpha(0);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setXfermode(this.clearPorterDuff);
        this.paint.setAntiAlias(true);

        this.drawPath = new Path();
        this.paths.add(this.drawPath);
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(layerBitmap, 0.0f, 0.0f, null);
    }

    public float getBrushSize() {
        return this.brushSize;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * Touch coordinates go straight into layer pixels because onDraw draws the layer unscaled at
     * 0,0, so a touch at (120, 45) edits bitmap pixel (120, 45). Each event redraws the whole
     * current path, not just the new segment.
     */
    public boolean onTouch(View view, MotionEvent event) {
        this.touchX = (int) event.getX();
        this.touchY = (int) event.getY();
        this.paint.setStrokeWidth(this.brushSize);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.drawPath.moveTo(this.touchX, this.touchY);
                this.bitmapCanvas.drawPath(this.drawPath, this.paint);
                break;
            case MotionEvent.ACTION_UP:
                this.drawPath.lineTo(this.touchX, this.touchY);
                this.bitmapCanvas.drawPath(this.drawPath, this.paint);
                // The finished path is kept in paths and a fresh one is started, so the next DOWN
                // does not join onto this stroke.
                this.paths.add(this.drawPath);
                this.drawPath = new Path();
                break;
            case MotionEvent.ACTION_MOVE:
                this.drawPath.lineTo(this.touchX, this.touchY);
                this.bitmapCanvas.drawPath(this.drawPath, this.paint);
                break;
            // Other actions are consumed without redrawing.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    public void setBrush() {
        // The CLAMP shader samples the source at the same coordinates as the stroke, so under SRC
        // the stroke writes the original pixels back. Alpha goes to 255 because the constructor
        // left it at 0.
        this.paint.setShader(new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        this.paint.setAlpha(255);
        this.paint.setXfermode(this.srcPorterDuff);
    }

    public void setEraser() {
        // Only the mode changes; the shader and alpha from setBrush stay, and CLEAR ignores them
        // because it zeroes the pixels under the stroke.
        this.paint.setXfermode(this.clearPorterDuff);
    }

    public void reset() {
        // Drawn with the default paint, so the source is composited over the layer; the stored
        // paths are left as they are.
        this.bitmapCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
        invalidate();
    }

    public void setBlurMask() {
        // Applies to all later strokes, softening their edges with a radius of 8 pixels; nothing
        // here removes it.
        paint.setMaskFilter(new BlurMaskFilter(8,BlurMaskFilter.Blur.NORMAL));
    }

}
