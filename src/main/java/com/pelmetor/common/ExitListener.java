/*
 * Two outcomes of an exit request; the demo host finishes its activity only on ExitSuccess.
 */
package com.pelmetor.common;

/**
 * Result of PelmetorSdk.exit, given by the game.
 */
public interface ExitListener {
    void ExitSuccess(String msg);

    void fail(String msg);
}
