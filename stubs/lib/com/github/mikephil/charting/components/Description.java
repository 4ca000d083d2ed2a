// Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.x), not served here: a small replacement
// with the members the app calls, drawing the given lines and bars plainly.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public String getText() {
        return text;
    }
}
