/*
 * Advances a dot indicator on each animator tick by dimming the dot at the animated index and
 * lighting the dot before it.
 */
package com.valmelor.sdk.delegate.impl;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 启动页加载动画控制类
 */
 class IndicatorAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final SplashViewBuilder holder;

    IndicatorAnimListener(SplashViewBuilder viewBuilder) {
        this.holder = viewBuilder;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator produces Integer values.
        int index = (int) animation.getAnimatedValue();
        // 当前一个变暗
        View pre = holder.dotsContainer.getChildAt(index);
        if (pre != null) pre.setEnabled(false);
        // 前一个变亮
        View next = holder.dotsContainer.getChildAt(index - 1 < 0 ? 4 : index - 1);
        if (next != null) next.setEnabled(true);
    }
}
