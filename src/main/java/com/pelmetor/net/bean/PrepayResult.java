package com.pelmetor.net.bean;

/**
 * Reply of the channel request of PayChannelPresenter; handed to the view as it came.
 */
public class PrepayResult {
}
