/*
 * Adapts ViewPager2's page-change callback to MagicIndicator's matching methods, passing each
 * argument on unchanged.
 */
package com.bribevan.huaren.utils;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Makes a tab indicator follow a ViewPager2: page scrolls, selections and scroll states are passed
 * on to the indicator.
 */
public class IndicatorPagerBinder {

    public static void bind(final MagicIndicator indicator, ViewPager2 viewPager) {
        // The callback is never unregistered here, so it stays for the pager's lifetime. Binding
        // the same pair twice forwards every event twice.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
