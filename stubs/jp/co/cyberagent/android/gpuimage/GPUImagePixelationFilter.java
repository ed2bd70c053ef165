/*
 * Pixelates on the CPU by giving each block its mean colour and alpha, unlike GPUImage's shader,
 * which copies one sampled pixel per block and makes it opaque.
 */
package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's pixelation, on the CPU: square blocks of pixel x pixel, each its mean colour. */
public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 10f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    @Override
    void apply(int[] px, int w, int h) {
        int s = Math.max(1, Math.round(pixel));
        for (int by = 0; by < h; by += s) {
            for (int bx = 0; bx < w; bx += s) {
                int ex = Math.min(w, bx + s), ey = Math.min(h, by + s);
                long n = (long) (ex - bx) * (ey - by), a = 0, r = 0, g = 0, b = 0;
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        int c = px[y * w + x];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                }
                int mean = (int) (a / n << 24 | r / n << 16 | g / n << 8 | b / n);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        px[y * w + x] = mean;
                    }
                }
            }
        }
    }
}
