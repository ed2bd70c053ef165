package silver.selfie.dslrcamera.View;

import android.graphics.Bitmap;

/**
 * Zoom blur around a centre point, on the picture's pixel array.
 */
public class RadialBlur {
    private static final int SAMPLES = 10;

    /**
     * Returns a new bitmap of the same size: each pixel is the mean of SAMPLES pixels on the line
     * towards (centerX, centerY), the i-th one factor * i of the way there. The spread grows with
     * the distance to the centre and with factor; the centre itself stays sharp.
     */
    public static Bitmap doRadialBlur(Bitmap src, float centerX, float centerY, float factor) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);

        for (int y = 0; y < h; y++) {
            float dy = centerY - y;
            for (int x = 0; x < w; x++) {
                float dx = centerX - x;
                int a = 0, r = 0, g = 0, b = 0;
                for (int i = 0; i < SAMPLES; i++) {
                    // i = 0 is the pixel itself. With factor 0.05 the last sample lies 0.45 of the
                    // way to the centre, and above 1/9 the last samples pass the centre.
                    float t = factor * i;
                    // Clamped, so samples off the picture repeat its edge pixels.
                    int sx = Math.min(Math.max((int) (x + dx * t), 0), w - 1);
                    int sy = Math.min(Math.max((int) (y + dy * t), 0), h - 1);
                    int c = in[sy * w + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                // Integer mean, rounded down per channel. The work is w × h × 10 samples.
                out[y * w + x] = (a / SAMPLES) << 24 | (r / SAMPLES) << 16 | (g / SAMPLES) << 8 | (b / SAMPLES);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
