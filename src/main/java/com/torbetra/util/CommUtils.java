/*
 * Helpers for collecting byte data in a List<Byte> and turning it back into a byte[]. Callers
 * append raw buffers, move a list's tail to another list, or drain a slice into an array. The
 * subList-based methods remove from the source list whatever they copy out.
 */
package com.torbetra.util;

import java.util.List;

/**
 * 字节列表工具
 */
public class CommUtils {

    /**
     * A null buffer throws a NullPointerException on buffer.length before anything is added.
     */
    public static void appendList(List<Byte> destList, byte[] buffer) {
        appendList(destList, buffer, 0, buffer.length);
    }

    /**
     * 追加buffer中从start开始的len个字节
     */
    public static void appendList(List<Byte> destList, byte[] buffer, int start, int len) {
        // There is no bounds check here, so start + len past buffer.length throws
        // ArrayIndexOutOfBoundsException after the earlier bytes were already added.
        for (int i = start; i < start + len; i++) {
            destList.add(buffer[i]);
        }
    }

    public static byte[] toByteArray(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            // Unboxing a null element throws a NullPointerException.
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    /**
     * 转为数组并清空列表
     */
    public static byte[] toArrayAndClear(List<Byte> list) {
        byte[] bytes = toByteArray(list);
        list.clear();
        return bytes;
    }

    /**
     * 把src从start起的所有元素追加到dest，并从src中删除
     */
    public static void addAllAndClearSrc(List<Byte> dest, List<Byte> src, int start) {
        if (start >= src.size()) {
            return;
        }
        // Clearing the subList view removes those elements from src itself. For example, with 5
        // elements and start 2, elements 2..4 move to dest and src keeps 2.
        List<Byte> part = src.subList(start, src.size());
        dest.addAll(part);
        part.clear();
    }

    /**
     * 从列表srcPos处复制len个字节到数组dest的destPos处，并从列表中删除这些字节
     */
    public static void arrayCopyFromListAndDeleteSrc(List<Byte> src, int srcPos, byte[] dest, int destPos, int len) {
        // subList checks the range first, so srcPos + len past src.size() throws
        // IndexOutOfBoundsException before anything is copied or removed.
        List<Byte> part = src.subList(srcPos, srcPos + len);
        for (int i = 0; i < len; i++) {
            dest[destPos + i] = part.get(i);
        }
        part.clear();
    }
}
