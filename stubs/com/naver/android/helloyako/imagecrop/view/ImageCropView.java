package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the image crop view library: shows the bitmap; the crop is the largest centred
 * area of the set aspect ratio (the whole picture while no ratio is set). There is no zoom or pan.
 */
public class ImageCropView extends ImageView {
    private Bitmap bitmap;
    private int aspectX, aspectY;
    private final Rect crop = new Rect();

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        restoreState();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        restoreState();
    }

    public boolean isChangingScale() {
        return false;
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // Always the centred crop, unlike the real view, where the user pans and zooms.
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    public void restoreState() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = w, ch = h;
        if (aspectX > 0 && aspectY > 0) {
            ch = (int) ((long) w * aspectY / aspectX);
            if (ch > h) {
                ch = h;
                cw = (int) ((long) h * aspectX / aspectY);
            }
        }
        crop.set((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
    }
}
