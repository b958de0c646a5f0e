package com.melvolio.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * Wraps the pager around: resting on the first page after a drag jumps to the last one, and
 * resting on the last page jumps to the first, without animation.
 */
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private int mCurrentPosition;
    private int mScrollState;

    public CircularViewPagerHandler(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Checked against the previous state, so a jump happens only when the pager comes to
        // rest directly after a drag, not after settling onto a new page.
        if (state == ViewPager.SCROLL_STATE_IDLE && mScrollState != ViewPager.SCROLL_STATE_SETTLING) {
            int lastPosition = viewPager.getAdapter().getCount() - 1;
            if (mCurrentPosition == 0) {
                viewPager.setCurrentItem(lastPosition, false);
            } else if (mCurrentPosition == lastPosition) {
                viewPager.setCurrentItem(0, false);
            }
        }
        mScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
