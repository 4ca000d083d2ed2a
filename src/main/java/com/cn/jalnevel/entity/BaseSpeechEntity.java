package com.cn.jalnevel.entity;

/**
 * A text to speak. A jumpable one may be dropped when newer speech is waiting.
 */
public class BaseSpeechEntity {

    private String text;
    private boolean jumpable;

    public BaseSpeechEntity(String text, boolean jumpable) {
        this.text = text;
        this.jumpable = jumpable;
    }

    public String getText() {
        return text;
    }

    public boolean isJumpable() {
        return jumpable;
    }
}
