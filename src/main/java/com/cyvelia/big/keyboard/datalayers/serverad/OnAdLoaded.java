/*
 * A single boolean call; the interface carries no error detail.
 */
package com.cyvelia.big.keyboard.datalayers.serverad;

/**
 * Told when the server ad list has been fetched; true when it held ads and was saved to the ad
 * data file.
 */
public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}
