package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's Gaussian blur, on the CPU: three box blurs of radius blurSize pixels,
 * close to a Gaussian with a standard deviation of about blurSize.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize = 5f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    void apply(int[] px, int w, int h) {
        int r = Math.round(blurSize);
        for (int pass = 0; pass < 3; pass++) {
            GPUImageBoxBlurFilter.boxBlur(px, w, h, r);
        }
    }
}
