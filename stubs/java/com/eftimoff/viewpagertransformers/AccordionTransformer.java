/*
 * Stand-in for com.eftimoff:android-viewpager-transformers' AccordionTransformer: the served 1.0.1 fits only
 * the pre-AndroidX ViewPager. This one implements androidx's ViewPager.PageTransformer: a page folds like an
 * accordion, scaling horizontally about its outer edge as it scrolls away.
 */
package com.eftimoff.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(Math.max(0f, 1f - Math.abs(position)));
    }
}
