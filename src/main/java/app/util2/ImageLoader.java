/*
 * Loads a URL into an ImageView with Glide, center-cropped, through the shared INSTANCE.
 */
package app.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载资源
 */
public final class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    public final void load(Context context, String url, ImageView imageView) {
        // An empty url returns before Glide is called, so the view keeps whatever image it already
        // shows.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop();
        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(url);
        builder.apply(options);
        builder.into(imageView);
    }

}
