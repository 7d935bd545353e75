package app.share.model;

/**
 * A picture to share, given by its URL, with an optional text (msg).
 */
public class ShareImageParams extends ShareParams {
    public String imageUrl;
    public String msg;

    public ShareImageParams(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
