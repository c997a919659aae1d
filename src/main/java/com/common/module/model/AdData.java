/*
 * Gson fills the list from the server JSON; it stays null when that key is absent.
 */
package com.common.module.model;

import java.util.List;

/**
 * One category of promoted apps.
 */
public class AdData {
    private List<AdsOfThisCategory> adsOfThisCategory;

    public List<AdsOfThisCategory> getAdsOfThisCategory() {
        return adsOfThisCategory;
    }
}
