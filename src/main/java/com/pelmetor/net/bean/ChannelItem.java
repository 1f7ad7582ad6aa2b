/*
 * Plain public fields, set and read directly with no checks.
 */
package com.pelmetor.net.bean;

/**
 * One pay channel of the channel grid: its code and the name shown under its icon.
 */
public class ChannelItem {
    public String code;
    public String name;
}
