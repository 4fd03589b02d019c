/*
 * Argument-less callback; implementers supply the work run by onAction.
 */
package com.norbebex.AppVenture.nabd.listener;

public interface OnClickCallback {
    void onAction();
}
