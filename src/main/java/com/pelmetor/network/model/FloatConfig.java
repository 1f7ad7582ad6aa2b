/*
 * Settings holder filled through setters. Because it is Serializable, every element of its menu
 * list must be serializable too, which MenuItem is.
 */
package com.pelmetor.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Float menu settings. Travels to FloatViewService as a Serializable extra.
 */
public class FloatConfig implements Serializable {
    private boolean enabled;
    private int menuCount;
    private boolean draggable;
    /**
     * Starts as an empty list, so a config with no menu items reads as empty. setMenuItems can
     * still replace the list with null.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMenuCount(int menuCount) {
        this.menuCount = menuCount;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }
}
