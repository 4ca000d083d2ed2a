package com.cn.jalnevel.utils.eventbus;

/**
 * A status text from the drone, with its severity and the local time it arrived.
 */
public class ReceiveTextEvent {

    private short severity;
    private String text;
    private long time;

    public ReceiveTextEvent(short severity, String text, long time) {
        this.severity = severity;
        this.text = text;
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "ReceiveTextEvent{severity=" + severity + ", text='" + text + "', time=" + time + "}";
    }
}
