package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's base filter: leaves the pixels as they are (a plain copy). */
public class GPUImageFilter {
    // Filters the ARGB pixels of a w x h picture in place.
    void apply(int[] px, int w, int h) {
    }
}
