package com.dorvalia.helpsleep.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.zhouyou.view.seekbar.SignSeekBar;

/**
 * The focus minutes bar (android:max and android:progress set in the layout).
 */
public class MarkSeekbar extends SignSeekBar {

    public MarkSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekbarListener(SignSeekBar.OnProgressChangedListener listener) {
        setOnProgressChangedListener(listener);
    }
}
