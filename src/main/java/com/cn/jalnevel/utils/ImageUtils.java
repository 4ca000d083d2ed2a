/*
 * Image helpers: one copies an image file into the device gallery through MediaStore and returns
 * its content URI string, the other renders a ScrollView's content into a Bitmap.
 */
package com.cn.jalnevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.widget.ScrollView;

import java.io.FileNotFoundException;

public class ImageUtils {

    public static String saveImageToGallery(Context context, String croppedImageFile) {
        String strUrl;
        try {
            strUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), croppedImageFile,
                    "image.jpg", "你对图片的描述");

        } catch (FileNotFoundException e) {
            // A missing file yields an empty string instead of an exception.
            strUrl = "";
            e.printStackTrace();
        }
        return strUrl;
    }

    public static Bitmap captureScrollView(ScrollView scrollView) {
        // The height is the sum of the child heights, so the bitmap covers the whole scrolled
        // content and not just the visible part. RGB_565 uses 2 bytes per pixel, so 1080 × 3000
        // needs about 6.5 MB. Before layout the height is 0 and createBitmap throws
        // IllegalArgumentException.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }
}
