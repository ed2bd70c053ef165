package silver.selfie.dslrcamera.View;

/**
 * One entry of the frame list: the thumbnail's drawable id.
 */
public class FrameModel {
    private int thumb;

    /**
     * The id is stored as given, and nothing checks that it names a drawable.
     */
    public FrameModel(int thumb) {
        this.thumb = thumb;
    }

    public int thumb() {
        return thumb;
    }
}
