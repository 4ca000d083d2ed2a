/*
 * Bundles one page of the picker: a title, a tab icon, the Type shared by its items, and the items
 * themselves.
 */
package com.cn.jalnevel.businese.im.model;

import java.util.List;

/**
 * 一组表情, shown as one page of the emoji menu
 */
public class EmojiGroup {

    private String name;
    private int icon;
    private Emoji.Type type;
    private List<Emoji> emojis;

    public EmojiGroup(String name, int icon, Emoji.Type type, List<Emoji> emojis) {
        this.name = name;
        this.icon = icon;
        this.type = type;
        // The list is kept as passed, not copied, so later changes by the caller show here.
        this.emojis = emojis;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public Emoji.Type getType() {
        return type;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }
}
