/*
 * Argument-less callback; onDone tells the implementer that some work finished.
 */
package com.norbebex.AppVenture.nabd.listener;

public interface SimpleCallback {
    void onDone();
}
