/*
 * Stand-in for the GlideSlider library (com.glide.slider.library), which no registry here serves:
 * a view that pages its slides in a ViewPager, cycles them at a set period and shows the page
 * number as its indicator.
 */
package com.glide.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.glide.slider.library.Animations.DescriptionAnimation;
import com.glide.slider.library.SliderTypes.DefaultSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    public enum Transformer {
        Default
    }

    public enum PresetIndicators {
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        final int gravity;

        PresetIndicators(int gravity) {
            this.gravity = gravity;
        }
    }

    private final List<DefaultSliderView> slides = new ArrayList<>();
    private final ViewPagerEx pager;
    private final TextView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 0) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size());
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPagerEx(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = slides.get(position).getView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(-1, -1));
        // This indicator is a TextView showing "position/count", where GlideSlider shows a dot
        // indicator.
        indicator = new TextView(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(-2, -2));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + slides.size());
            }
        });
    }

    public void addSlider(DefaultSliderView slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        indicator.setText((pager.getCurrentItem() + 1) + "/" + slides.size());
    }

    public void setPresetTransformer(Transformer transformer) {
        // The chosen transformer is ignored and the pager gets no page transformer, where
        // GlideSlider applies the named preset.
        pager.setPageTransformer(false, null);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = presetIndicator.gravity;
        indicator.setVisibility(VISIBLE);
        indicator.requestLayout();
    }

    /**
     * The body is empty, so the animation is ignored; GlideSlider runs it on each slide's
     * description.
     */
    public void setCustomAnimation(DescriptionAnimation animation) {
    }

    /**
     * Starts cycling the slides, one step each period.
     */
    public void setDuration(long period) {
        duration = period;
        stopAutoCycle();
        handler.postDelayed(cycle, duration);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(cycle);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }
}
