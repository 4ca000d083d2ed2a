/*
 * Holds one picker item: an icon resource, an id, a display name and its Type. NORMAL items also
 * carry the bracketed text put into messages, while big expressions have a null emojiText.
 */
package com.cn.jalnevel.businese.im.model;

/**
 * 表情
 */
public class Emoji {

    public enum Type {
        /**
         * 普通表情, put into the text as its emojiText
         */
        NORMAL,
        /**
         * 大表情, sent as a picture
         */
        BIG_EXPRESSION
    }

    /**
     * 1 to 16 for NORMAL items and from 1001 for big expressions, as EmojiUtils assigns them.
     */
    private long id;
    private int icon;
    private String emojiText;
    private String name;
    private Type type;

    public Emoji(long id, int icon, String emojiText, String name, Type type) {
        this.id = id;
        this.icon = icon;
        this.emojiText = emojiText;
        this.name = name;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
}
