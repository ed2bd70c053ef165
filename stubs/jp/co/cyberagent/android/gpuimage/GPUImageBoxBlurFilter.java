package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's box blur, on the CPU: the mean of a square of radius blurSize pixels. */
public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private float blurSize = 5f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    void apply(int[] px, int w, int h) {
        boxBlur(px, w, h, Math.round(blurSize));
    }

    // One horizontal and one vertical sliding-window pass; O(w * h) whatever the radius.
    static void boxBlur(int[] px, int w, int h, int r) {
        if (r <= 0) {
            return;
        }
        int[] tmp = new int[px.length];
        for (int y = 0; y < h; y++) {
            blurLine(px, tmp, y * w, 1, w, r);
        }
        for (int x = 0; x < w; x++) {
            blurLine(tmp, px, x, w, h, r);
        }
    }

    // Mean of 2r+1 samples along one line; samples past either end repeat the edge pixel.
    private static void blurLine(int[] src, int[] dst, int start, int step, int len, int r) {
        int n = 2 * r + 1, half = n / 2, a = 0, red = 0, g = 0, b = 0;
        for (int i = -r; i <= r; i++) {
            int c = src[start + clamp(i, len) * step];
            a += c >>> 24;
            red += (c >> 16) & 0xFF;
            g += (c >> 8) & 0xFF;
            b += c & 0xFF;
        }
        for (int i = 0; i < len; i++) {
            dst[start + i * step] = (a + half) / n << 24 | (red + half) / n << 16
                    | (g + half) / n << 8 | (b + half) / n;
            int in = src[start + clamp(i + r + 1, len) * step];
            int out = src[start + clamp(i - r, len) * step];
            a += (in >>> 24) - (out >>> 24);
            red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
            g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
            b += (in & 0xFF) - (out & 0xFF);
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }
}
