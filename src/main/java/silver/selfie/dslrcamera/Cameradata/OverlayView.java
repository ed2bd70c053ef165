/*
 * Draws a transparent layer over the preview that marks the blur settings of the static
 * CameraActivity.cameraView as five horizontal lines across that view's current viewport. One line
 * sits at shiftY, two at shiftY ± shiftZ at half width, and two a further 0.05/blurAmount out at
 * quarter width. Nothing is drawn until activity is set.
 */
package silver.selfie.dslrcamera.Cameradata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class OverlayView extends View
{
	CameraActivity activity;
	Paint paint = new Paint();
	float strokeBase = -1;

	public OverlayView (Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void drawTick (Canvas canvas, float shift, float alpha)
	{
		if (strokeBase < 0)
			strokeBase = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        // Maps shift -1 to 1 onto the viewport: -1 gives viewportY, 0 its middle, 1 viewportY +
        // viewportHeight.
        float py = CameraActivity.cameraView.viewportY + CameraActivity.cameraView.viewportHeight * (0.5f * shift + 0.5f);

        // A dark line three times as wide is drawn first and a thin white one on top; strokeBase
        // is 2 dp in pixels.
        paint.setStrokeWidth(strokeBase * 3 * alpha);
        paint.setARGB(120, 0, 0, 0);
        canvas.drawLine(CameraActivity.cameraView.viewportX, py, CameraActivity.cameraView.viewportX + CameraActivity.cameraView.viewportWidth, py, paint);

        paint.setStrokeWidth(strokeBase * alpha);
        paint.setARGB(255, 255, 255, 255);
        canvas.drawLine(CameraActivity.cameraView.viewportX, py, CameraActivity.cameraView.viewportX + CameraActivity.cameraView.viewportWidth, py, paint);
    } //drawTick

    @Override
    public void draw (Canvas canvas)
    {
        super.draw(canvas);
        canvas.drawARGB(0, 0, 0, 0);
        if (activity == null) return;

        float fy = CameraActivity.cameraView.shiftY, fz = CameraActivity.cameraView.shiftZ, fb = CameraActivity.cameraView.blurAmount;

        drawTick(canvas, fy, 1.0f);
        drawTick(canvas, fy - fz, 0.50f);
        drawTick(canvas, fy + fz, 0.50f);
        drawTick(canvas, fy - fz - 0.05f / fb, 0.25f);
        drawTick(canvas, fy + fz + 0.05f / fb, 0.25f);
    } //draw
}
