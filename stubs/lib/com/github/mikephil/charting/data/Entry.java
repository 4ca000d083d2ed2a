// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.x), not served here: a small replacement
// with the members the app calls, drawing the given lines and bars plainly.
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
