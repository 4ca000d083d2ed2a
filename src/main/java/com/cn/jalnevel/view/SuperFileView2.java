/*
 * Previews a local file inside this frame layout by building a child view for it. show asks the
 * registered listener for the file, and the listener answers by calling displayFile. displayFile
 * first clears the previous preview, then picks a view by lower-cased extension: a decoded bitmap
 * in an ImageView, the start of a text file in a scrollable, selectable TextView, or a centred
 * grey message when the file is missing, cannot be decoded or read, or has another extension. The
 * decoded bitmap is kept in a field so that release can recycle it.
 */
package com.cn.jalnevel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.jalnevel.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Shows a local file: text files as text, pictures as an image. Other documents (doc, xls, ppt,
 * pdf...) need a document engine, which this app does not have, so a "cannot preview" text is
 * shown for them instead.
 */
public class SuperFileView2 extends FrameLayout {

    private static final String[] TEXT_TYPES = {"txt", "log", "json", "xml", "csv", "md", "html", "htm"};
    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    /** Text files larger than this are cut, to keep the TextView usable. */
    private static final int MAX_TEXT_BYTES = 512 * 1024;

    private OnGetFilePathListener onGetFilePathListener;

    /**
     * Bitmap of the picture on show, null otherwise; owned here and recycled by release.
     */
    private Bitmap bitmap;

    public SuperFileView2(Context context) {
        this(context, null);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperFileView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.onGetFilePathListener = listener;
    }

    /**
     * Asks the listener for the file; it answers with {@link #displayFile(File)}.
     */
    public void show() {
        if (onGetFilePathListener != null) {
            onGetFilePathListener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        // Clearing first means each call replaces the earlier preview instead of stacking views,
        // and frees the old bitmap before a new one is decoded.
        release();
        if (file == null || !file.exists()) {
            showMessage(getContext().getString(R.string.super_file_not_found));
            return;
        }
        // The comparison is case-insensitive through getExtension, so "PHOTO.JPG" is treated as an
        // image.
        String extension = getExtension(file.getName());
        if (contains(IMAGE_TYPES, extension)) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // decodeFile returns null for data it cannot decode, so a broken picture falls through
            // to the cannot-preview message below.
            if (bitmap != null) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(bitmap);
                addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return;
            }
        } else if (contains(TEXT_TYPES, extension)) {
            try {
                ScrollView scrollView = new ScrollView(getContext());
                TextView textView = new TextView(getContext());
                // 12 dp in pixels; at density 2.0 the padding is 24 px on each side.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextIsSelectable(true);
                textView.setText(readText(file));
                scrollView.addView(textView);
                addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        showMessage(getContext().getString(R.string.super_file_cannot_preview, file.getName()));
    }

    /**
     * Removes the shown file and frees its bitmap.
     */
    public void release() {
        removeAllViews();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void showMessage(String message) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setText(message);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // The size check runs after each read, so the kept text can pass MAX_TEXT_BYTES by
            // less than one buffer; with full 8192-byte reads, 64 writes reach 524288 bytes
            // exactly and the loop stops.
            while ((read = in.read(buffer)) != -1 && out.size() < MAX_TEXT_BYTES) {
                out.write(buffer, 0, read);
            }
            // A cut can fall inside a multi-byte UTF-8 character, which then decodes as a
            // replacement character at the end.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        // Text after the last dot: "a.tar.gz" gives "gz", while a name with no dot, or one ending
        // in a dot, gives "" and matches no type.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static boolean contains(String[] types, String extension) {
        for (String type : types) {
            if (type.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 superFileView2);
    }
}
