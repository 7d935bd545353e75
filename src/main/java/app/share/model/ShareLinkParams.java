package app.share.model;

import android.graphics.Bitmap;

/**
 * A web link to share: the page, its title and text, and a picture given as a URL (imageUrl), a
 * local file path (localImage) or a Bitmap (imageFile).
 */
public class ShareLinkParams extends ShareParams {
    public String targetUrl;
    public String title;
    public String description;
    public String summary;
    public String imageUrl;
    public String localImage;
    public Bitmap imageFile;

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalImage() {
        return localImage;
    }

    public Bitmap getImageFile() {
        return imageFile;
    }
}
