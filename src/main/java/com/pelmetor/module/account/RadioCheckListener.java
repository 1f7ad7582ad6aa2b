/*
 * Maps the checked tab id to a FindPwdFragment mode, stores it in the fragment's mode field and
 * applies it through updateMode.
 */
package com.pelmetor.module.account;

import android.widget.RadioGroup;

import com.pelmetor.utils.ResourceUtils;

/**
 * 标签切换监听器
 * 
 * 处理找回密码页面中标签的切换
 */
class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    
    private final FindPwdFragment fragment;

    RadioCheckListener(FindPwdFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 标签切换回调
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are looked up by resource name on each change; any other id returns without touching
        // mode.
        if (checkedId == ResourceUtils.getResourceId(fragment.getActivity(), "rbtn_phone_find", "id")) {
            // 手机找回模式
            fragment.mode = FindPwdFragment.MODE_PHONE;
        } else if (checkedId == ResourceUtils.getResourceId(fragment.getActivity(), "rbtn_seurity_find", "id")) {
            // 密保找回模式
            fragment.mode = FindPwdFragment.MODE_SECURITY;
        } else if (checkedId == ResourceUtils.getResourceId(fragment.getActivity(), "rbtn_custom", "id")) {
            // 在线客服模式
            fragment.mode = FindPwdFragment.MODE_CUSTOM;
        } else {
            return;
        }
        
        // 更新当前模式
        fragment.updateMode(fragment.mode);
    }
}
