package com.jalnevel.glide.loader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Static image loading on Glide. Every call goes through {@link #display}; the other names are the
 * shapes the callers use.
 */
public class ImageLoader {

    /**
     * Loads a url, a local file path, a resource id, a Uri or a Bitmap into the view.
     *
     * @param placeholder shown while loading and on failure; 0 for none
     * @param radius      corner radius in pixels; 0 for none, -1 for a circle
     */
    private static void display(ImageView imageView, Object model, int placeholder, int radius) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (radius > 0) {
            options = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(radius)));
        } else if (radius < 0) {
            options = options.circleCrop();
        }
        Glide.with(imageView).load(model).apply(options).into(imageView);
    }

    public static void load(ImageView imageView, String url) {
        display(imageView, url, 0, 0);
    }

    public static void load(ImageView imageView, String url, int placeholder) {
        display(imageView, url, placeholder, 0);
    }

    public static void load(ImageView imageView, int resId) {
        display(imageView, resId, 0, 0);
    }

    public static void loadImage(ImageView imageView, String url) {
        display(imageView, url, 0, 0);
    }

    public static void loadImage(ImageView imageView, int resId) {
        display(imageView, resId, 0, 0);
    }

    public static void loadImage(ImageView imageView, String url, int radius) {
        display(imageView, url, 0, radius);
    }

    public static void loadUrl(ImageView imageView, String url) {
        display(imageView, url, 0, 0);
    }

    public static void loadUri(ImageView imageView, Uri uri) {
        display(imageView, uri, 0, 0);
    }

    public static void loadBitmap(ImageView imageView, Bitmap bitmap) {
        display(imageView, bitmap, 0, 0);
    }

    public static void loadResource(ImageView imageView, int resId) {
        display(imageView, resId, 0, 0);
    }

    public static void loadRounded(ImageView imageView, String url, int radius) {
        display(imageView, url, 0, radius);
    }

    public static void loadRoundImage(ImageView imageView, String url, int radius) {
        display(imageView, url, 0, radius);
    }

    public static void loadRoundedImage(ImageView imageView, String url, int radius) {
        display(imageView, url, 0, radius);
    }

    /**
     * Round avatar; the placeholder stands in while loading and when the url fails.
     */
    public static void loadAvatar(ImageView imageView, String url, int placeholder) {
        display(imageView, url, placeholder, -1);
    }

    public static void loadLocalAvatar(ImageView imageView, int resId) {
        display(imageView, resId, 0, -1);
    }
}
