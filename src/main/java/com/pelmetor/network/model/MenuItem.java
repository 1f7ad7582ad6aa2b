/*
 * Holds only String and boolean fields, so it serializes as part of a FloatConfig extra. Each
 * value is null or false until it is set.
 */
package com.pelmetor.network.model;

import java.io.Serializable;

/**
 * One slot of the float menu: icon (url or "res://id"), red dot flag and action name or url.
 */
public class MenuItem implements Serializable {
    private String icon;
    private boolean redDot;
    private String action;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isRedDot() {
        return redDot;
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
