package com.app.Immerch.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.Immerch.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options used across the app: round avatars, plain images with a placeholder,
 * blurred previews of media not yet downloaded, and flag images.
 */
public class GlideUtil {

    /**
     * Width and height, in pixels, a preview is shrunk to before it is scaled back up, which
     * blurs it.
     */
    private static final int BLUR_SIZE = 24;

    /**
     * Circle-cropped image with placeholder shown while loading and on error.
     */
    public static RequestOptions BuildRequestOptionRounded(int placeholder) {
        return new RequestOptions()
                .transform(new CircleCrop())
                .placeholder(placeholder)
                .error(placeholder);
    }

    /**
     * Image as it is, with placeholder shown while loading and on error.
     */
    public static RequestOptions BuildRequestOptionNormal(int placeholder) {
        return new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
    }

    public static RequestOptions getDefaultRequestOption() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * A preview that only shows its shapes: it is decoded very small and then stretched.
     */
    public static RequestOptions BlurRequest() {
        return new RequestOptions()
                .override(BLUR_SIZE, BLUR_SIZE)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * A request for the default profile image, shown as thumbnail until the real one loads.
     */
    public static RequestBuilder<Drawable> getDefaultThumbnail(Context context) {
        return getDefaultThumbnail(context, R.drawable.ic_profile);
    }

    /**
     * A request for the drawable drawable, usable as thumbnail of another request, or applied to
     * it as its options.
     */
    public static RequestBuilder<Drawable> getDefaultThumbnail(Context context, int drawable) {
        return Glide.with(context).load(drawable).apply(BuildRequestOptionNormal(drawable));
    }

    /**
     * Loads a flag image (an SVG at url) into imageView, with the flag placeholder shown until it
     * loads or when it can't be decoded.
     */
    public static void svgLoader(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        Glide.with(context)
                .load(url)
                .apply(BuildRequestOptionNormal(R.drawable.ic_flag_placeholder))
                .into(imageView);
    }
}
