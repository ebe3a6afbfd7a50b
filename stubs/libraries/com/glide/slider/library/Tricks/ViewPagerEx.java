/*
 * Stand-in for the GlideSlider library (com.glide.slider.library), which no registry here serves:
 * the pager that SliderLayout pages its slides in, and its page listener.
 */
package com.glide.slider.library.Tricks;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerEx extends ViewPager {

    public ViewPagerEx(Context context) {
        super(context);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
