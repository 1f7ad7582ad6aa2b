/*
 * Two outcomes of initialisation, each reported with a message string.
 */
package com.pelmetor.common;

/**
 * Result of PelmetorSdk.init2, given by the game.
 */
public interface InitListener {
    void Success(String msg);

    void fail(String msg);
}
