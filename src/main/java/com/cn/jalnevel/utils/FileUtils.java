/*
 * Helpers for the app's files: a folder under external storage, turning a Uri into a filesystem
 * path, file size and extension, saving a bitmap to the gallery and reading a whole file into
 * memory. getFilePath falls back to resolvePath when neither the Uri itself nor a MediaStore query
 * yields a path, and saveBitmap builds its output folder on getAppDirectory.
 */
package com.cn.jalnevel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cn.jalnevel.TTAApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class FileUtils {
    /**
     * Creates the folder and any missing parents when it is absent; each call returns the same
     * path under the external storage root.
     */
    public static File getAppDirectory() {
        File appDirectory = new File(Environment.getExternalStorageDirectory(), "/TianTuAir");
        if (!appDirectory.exists())
            appDirectory.mkdirs();
        return appDirectory;
    }

    /**
     * Rebuilds a path from the Uri's segments by finding the segment equal to the last name in the
     * storage root path and appending every later segment to that root. Example: root
     * /storage/emulated/0 and segments [external, 0, DCIM, a.jpg] give
     * /storage/emulated/0/DCIM/a.jpg; with no matching segment the bare root is returned.
     */
    private static String resolvePath(Uri uri) {
        String sdcardpath = Environment.getExternalStorageDirectory().getPath();
        String sdcardName = sdcardpath.substring(sdcardpath.lastIndexOf(File.separator) + 1);
        List<String> segments = uri.getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            String s = segments.get(i);
            if (s.equals(sdcardName)) {
                for (int j = (i + 1); j < segments.size(); j++) {
                    sdcardpath += File.separator + segments.get(j);
                }
                break;
            }
        }
        return sdcardpath;
    }

    /**
     * Returns null only for a null Uri; otherwise a path from the Uri itself (no scheme or file
     * scheme), from the DATA column of a content query, or from resolvePath when neither produced
     * one.
     */
    public static String getFilePath(Uri uri) {
        if (uri == null) return null;
        String inFile = null;
        String scheme = uri.getScheme();
        if (scheme == null) {
            inFile = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            inFile = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = TTAApplication.getInstance().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        inFile = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }

        return inFile == null ? resolvePath(uri) : inFile;
    }

    public static String getPicturePath(Context context, Uri uri) {
        String picturePath = "";
        if (uri != null) {
            String uriPath2 = uri.toString();
            //logo_159866610725456720.png   uri可能为content://media/external/file/29
            String picName = uriPath2.substring(uriPath2.lastIndexOf("/"));
            File sdcardPublicPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(sdcardPublicPictures, picName);
            if (file.exists()) {
                picturePath = file.getAbsolutePath();
            } else {
                // Used whenever the public copy is absent, and this path is returned whether or
                // not a file exists there.
                File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                file = new File(externalFilesDir, picName);
                picturePath = file.getAbsolutePath();
            }

        }

        return picturePath;

    }

    /**
     * Uses 1000 bytes per kilobyte and rounds half up to two places, e.g. 1536 bytes gives 1.536
     * and then 1.54; a missing path or a directory gives 0.
     */
    public static double getFileSizeKb(String mFilePath) {

        File mFile = new File(mFilePath);

        float mBase = 1000.0f;

        if (mFile.exists() && mFile.isFile()) {

            BigDecimal fileSize = new BigDecimal(mFile.length() / mBase);

            fileSize = fileSize.setScale(2, BigDecimal.ROUND_HALF_UP);

            return fileSize.doubleValue();

        } else {

            return 0;
        }

    }

    /**
     * Fixed name in internal storage; the file itself is not created here.
     */
    public static File getPicFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * Returns the text after the last dot, without the dot, e.g. "a.tar.gz" gives "gz"; empty when
     * the path is null, empty or has no dot.
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) return "";
        int index = path.lastIndexOf('.');
        if (index > -1) {
            return path.substring(index + 1);
        }
        return "";
    }

    /**
     * 将图片写入到磁盘
     * bm 图片
     * Returns null when the image cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bm, int quality) {
        File imgFolder = new File(getAppDirectory().toString(), "img");
        if (!imgFolder.exists()) {
            imgFolder.mkdirs();
        }
        // Every call writes this same file, so a later save replaces the earlier image.
        File imgFile = new File(imgFolder, "image.png");
        try {
            if (!imgFile.exists()) {
                imgFile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // 写入SD卡
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                // Runs even if compress throws; that exception then reaches the outer catch and
                // the method returns null.
                out.close();
            }
        } catch (Exception x) {
            x.printStackTrace();
            return null;
        }
        try {
            // A failed MediaStore insert is only logged; the path is still returned and the scan
            // broadcast still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    imgFile.getAbsolutePath(), "image.png", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
        return imgFile.getAbsolutePath();
    }

    /**
     * Reads the whole file; null when it cannot be read.
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the length at open time; the loop is needed because one
            // read may return fewer bytes than asked, and it stops early at end of stream. An
            // empty file gives a zero-length array.
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
