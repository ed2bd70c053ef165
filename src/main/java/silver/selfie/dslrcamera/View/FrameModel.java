package silver.selfie.dslrcamera.View;

/**
 * One entry of the frame list: the thumbnail's drawable id.
 */
public class FrameModel {
    private int thum;

    public FrameModel(int thum) {
        this.thum = thum;
    }

    public int Thum() {
        return thum;
    }
}
