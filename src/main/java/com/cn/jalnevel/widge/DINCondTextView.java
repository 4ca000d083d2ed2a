/*
 * A text view that loads a typeface from the app's assets in its constructor. The one- and
 * two-argument constructors delegate here, so every instance gets the typeface, and each
 * construction reads the asset file again.
 */
package com.cn.jalnevel.widge;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DINCondTextView extends android.support.v7.widget.AppCompatTextView {

    public DINCondTextView(Context context) {
        this(context, null);
    }

    public DINCondTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DINCondTextView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "FounderSimplified-roughness.TTF");
        this.setTypeface(typeface);
    }
}
