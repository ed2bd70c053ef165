package silver.selfie.dslrcamera.View;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Sets a filter's strength from a percentage. Blur sizes are radii in pixels, so each level of
 * the radius bar (1 to 26) gives its own Gaussian radius; the pixel size is a block size in pixels.
 */
public class FilterAdjuster {
    private final GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Any other filter type is left unchanged.
     */
    public void adjust(int percentage) {
        // Gaussian runs 0..100 and box 0..25. Pixel blocks run 1..100, so 0 percent still gives
        // 1-pixel blocks.
        if (filter instanceof GPUImageGaussianBlurFilter) {
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 100.0f));
        } else if (filter instanceof GPUImageBoxBlurFilter) {
            ((GPUImageBoxBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 25.0f));
        } else if (filter instanceof GPUImagePixelationFilter) {
            ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1.0f, 100.0f));
        }
    }

    private float range(int percentage, float start, float end) {
        // Linear map: 50 percent on 1..100 gives 50.5, and 0 percent gives start.
        return (end - start) * percentage / 100.0f + start;
    }
}
