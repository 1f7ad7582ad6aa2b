/*
 * With FIFO, pending loads run in request order; with LIFO, the newest runs first.
 */
package com.pelmetor.network.util;

/**
 * Order in which ImageLoader runs pending loads.
 */
public enum QueueType {
    FIFO, LIFO
}
