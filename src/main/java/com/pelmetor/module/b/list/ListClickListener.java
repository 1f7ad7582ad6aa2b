/*
 * When clicked, removes the account at the stored index, then tells the adapter's listener whether
 * the list became empty or only changed.
 */
package com.pelmetor.module.b.list;

import android.view.View;

import com.pelmetor.user.UserManager;

/**
 * 列表点击监听器
 * 
 * 处理账号列表项的点击事件
 */
class ListClickListener implements View.OnClickListener {
    
    private final AccountListAdapter owner;
    
    /** 选中的项索引 */
    private int selectedIndex;

    ListClickListener(AccountListAdapter owner) {
        this.owner = owner;
    }

    /**
     * 设置选中的索引
     * 
     * @param index 索引
     */
    public void setSelectedIndex(int index) {
        // Defaults to 0 until set, so a click before any call removes index 0.
        selectedIndex = index;
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        // 删除账号
        UserManager.getInstance().removeAccount(selectedIndex);
        
        // The size is read after removal; at zero, onEmpty is called instead of onChanged and the
        // adapter is not refreshed.
        if (owner.accounts.size() == 0) {
            // 无账号时通知监听器
            if (owner.listener != null) {
                owner.listener.onEmpty();
                return;
            }
            return;
        }
        
        // 通知监听器数据变化
        if (owner.listener != null) {
            owner.listener.onChanged();
        }
        
        // 刷新列表
        owner.notifyDataSetChanged();
    }
}
