package silver.selfie.dslrcamera.View;

import android.graphics.PorterDuff;

/**
 * One entry of the overlay list: thumbnail drawable, overlay drawable and its blend mode.
 */
public class overlayModel {
    private int thumb;
    private int frame;
    private PorterDuff.Mode mode;

    /**
     * Stores the three values as given with no checks, so a null mode is handed back unchanged by
     * overlaymode().
     */
    public overlayModel(int thumb, int frame, PorterDuff.Mode mode) {
        this.thumb = thumb;
        this.frame = frame;
        this.mode = mode;
    }

    public int thumb() {
        return thumb;
    }

    public int frame() {
        return frame;
    }

    public PorterDuff.Mode overlaymode() {
        return mode;
    }
}
