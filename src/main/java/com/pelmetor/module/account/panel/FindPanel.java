/*
 * Base for the find-password tabs: a subclass names its layout and the view ids that act as its
 * buttons. inflate must run before setMode, setOnClickListener or the text helpers, since all of
 * them use view. One listener is set on every button, and the owner passes each click id to
 * handleClick, which maps it to that button's index and calls onButton.
 */
package com.pelmetor.module.account.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.utils.ResourceUtils;

/**
 * One tab of FindPwdFragment: a layout whose buttons' clicks come back through handleClick; shown
 * only in its own mode (panel type).
 */
public abstract class FindPanel {
    final Context context;
    private final String layout;
    private final String[] buttons;
    View view;
    /**
     * This is 0 until setPanelType is called. setMode shows the panel only when the mode equals
     * this value and hides it with GONE otherwise.
     */
    private int panelType;

    FindPanel(Context context, String layout, String... buttons) {
        this.context = context;
        this.layout = layout;
        this.buttons = buttons;
    }

    public void inflate(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(ResourceUtils.getLayoutResId(context, layout), container, false);
    }

    public View getView() {
        return view;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public void setMode(int mode) {
        view.setVisibility(mode == panelType ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        for (String button : buttons) {
            view.findViewById(ResourceUtils.getIdResId(context, button)).setOnClickListener(listener);
        }
    }

    public boolean handleClick(int viewId) {
        for (int i = 0; i < buttons.length; i++) {
            // Ids are resolved by name on every call. A click that matches none of this panel's
            // buttons returns false, so the caller can offer it to another panel.
            if (viewId == ResourceUtils.getIdResId(context, buttons[i])) {
                onButton(i);
                return true;
            }
        }
        return false;
    }

    abstract void onButton(int index);

    TextView textView(String id) {
        return (TextView) view.findViewById(ResourceUtils.getIdResId(context, id));
    }

    String text(String id) {
        // The value is trimmed, so leading and trailing spaces never reach the callbacks.
        return textView(id).getText().toString().trim();
    }
}
