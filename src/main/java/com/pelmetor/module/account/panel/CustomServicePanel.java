/*
 * Fills the two contact labels from constructor values after inflation and turns a tap on either
 * one into a dial or QQ request through the callback. setCallback has to run before the first tap,
 * because onButton calls the callback directly.
 */
package com.pelmetor.module.account.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelmetor.utils.CommonUtils;

/**
 * The customer-service tab (FindPwdFragment gives it MODE_CUSTOM): the two service contacts that
 * init hands over; a contact with a phone number dials it, any other opens QQ.
 */
public class CustomServicePanel extends FindPanel {
    private final String contact;
    private final String contact2;
    private CustomServiceCallback callback;

    /**
     * The arguments come in the order contact2, contact: the second parameter fills tv_kefu2 and
     * the third fills tv_kefu.
     */
    public CustomServicePanel(Context context, String contact2, String contact) {
        super(context, "sjviewpage_find_custom", "tv_kefu", "tv_kefu2");
        this.contact = contact;
        this.contact2 = contact2;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // The super call creates view, which textView needs, so the labels can only be set after
        // it.
        super.inflate(inflater, container);
        textView("tv_kefu").setText(contact);
        textView("tv_kefu2").setText(contact2);
    }

    public void setCallback(CustomServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    void onButton(int index) {
        // The index follows the button order given to super: 0 is tv_kefu and 1 is tv_kefu2. The
        // text is read back from the label, trimmed.
        String contactText = text(index == 0 ? "tv_kefu" : "tv_kefu2");
        if (CommonUtils.extractPhoneNumber(contactText) != null) {
            callback.onDial(contactText);
        } else {
            callback.onQq(contactText);
        }
    }
}
