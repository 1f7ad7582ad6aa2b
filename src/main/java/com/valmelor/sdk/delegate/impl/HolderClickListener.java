/*
 * Forwards view clicks to whatever listener the splash view builder holds at the moment of the
 * click.
 */
package com.valmelor.sdk.delegate.impl;

import android.view.View;

/**
 * 将点击事件转发给启动页View 的点击监听
 */
class HolderClickListener implements View.OnClickListener {
    final SplashViewBuilder holder;

    HolderClickListener(SplashViewBuilder viewBuilder) {
        this.holder = viewBuilder;
    }


    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after construction is still used; a null
        // listener makes the click do nothing.
        if (holder.clickListener != null) holder.clickListener.onClick(v);
    }
}
