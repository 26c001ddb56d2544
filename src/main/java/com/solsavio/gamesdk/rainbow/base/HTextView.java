/*
 * Abstract TextView base. The one- and two-argument constructors chain to the three-argument one
 * with null attributes and a zero default style. Subclasses must implement animateText and
 * setProgress.
 */
package com.solsavio.gamesdk.rainbow.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Base class for all AnimateTextViews.
 *
 */
@SuppressLint("AppCompatCustomView")
public abstract class HTextView extends TextView {

    public HTextView(Context context) {
        this(context, null);
    }

    public HTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void animateText(CharSequence text);

    public abstract void setProgress(float progress);

}
