package silver.selfie.dslrcamera.View;

import android.graphics.Bitmap;

/**
 * Fast blur of a whole picture on its pixel array.
 */
public class ExifUtils {

    /**
     * Returns a new bitmap, the source scaled by scale and blurred with the given radius; the
     * source is left untouched. Two box passes of half the radius each way, close to a stack blur,
     * each O(1) per pixel whatever the radius.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // At least 1 pixel each way, so a tiny scale cannot ask for an empty bitmap. For example,
        // 1000 px at 0.25 gives 250.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, width, height, true);

        int[] pix = new int[width * height];
        scaled.getPixels(pix, 0, width, 0, 0, width, height);
        // Radius 10 gives half 5, an 11-pixel window. Radius 0 or 1 gives half 0, so the picture
        // is only scaled.
        int half = radius / 2;
        if (half > 0) {
            int[] tmp = new int[pix.length];
            for (int pass = 0; pass < 2; pass++) {
                // Rows go into tmp, then columns go back into pix, so each pass ends with its
                // result in pix.
                boxLines(pix, tmp, height, width, width, 1, half);
                boxLines(tmp, pix, width, height, 1, width, half);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Mean of 2r+1 pixels along each of lines lines of len pixels (step apart, lines lineStep
     * apart), with a running sum; pixels past an end repeat the edge one.
     */
    private static void boxLines(int[] in, int[] out, int lines, int len, int lineStep, int step, int r) {
        int div = r + r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                // The unsigned shift keeps alpha in 0..255 instead of going negative.
                a += c >>> 24;
                red += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                // Integer division rounds each channel down.
                out[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                // Slides the window one pixel: the pixel entering at i + r + 1 is added and the
                // one at i - r is dropped, both clamped to the line.
                int add = in[base + Math.min(i + r + 1, len - 1) * step];
                int sub = in[base + Math.max(i - r, 0) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xFF) - ((sub >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((sub >> 8) & 0xFF);
                b += (add & 0xFF) - (sub & 0xFF);
            }
        }
    }
}
