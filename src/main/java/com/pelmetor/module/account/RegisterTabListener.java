/*
 * Maps the register screen's radio buttons to RegisterFragment tabs, storing the choice in
 * currentTab and showing that tab at once.
 */
package com.pelmetor.module.account;

import android.widget.RadioGroup;

import com.pelmetor.utils.ResourceUtils;

class RegisterTabListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterFragment fragment;

    RegisterTabListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId ==ResourceUtils.getResourceId(fragment.getActivity(), "rbtn_phone_reg", "id")) {
            this.fragment.currentTab=RegisterFragment.TAB_PHONE;
        }else if(checkedId == ResourceUtils.getResourceId(fragment.getActivity(), "rbtn_sj_reg", "id")){
            this.fragment.currentTab=RegisterFragment.TAB_ACCOUNT;
        }else{
            // Other ids leave currentTab and the visible page unchanged.
            return;
        }
        this.fragment.showTab(fragment.currentTab);
    }
}
