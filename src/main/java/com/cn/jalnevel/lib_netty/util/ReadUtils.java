/*
 * Reads a text file from the app's assets into a list of its lines, decoded as UTF-8, with read
 * errors logged rather than thrown.
 */
package com.cn.jalnevel.lib_netty.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads text assets.
 */
public class ReadUtils {

    /**
     * The lines of the asset file, UTF-8; an unreadable file gives the lines read so far.
     */
    public static List<String> getDatas(Context context, String fileName) {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // A missing asset throws from open here and leaves reader null, so the finally block
            // skips closing and an empty list comes back.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return lines;
    }
}
