/*
 * Gson fills the four read-only fields. buttonText is kept whole here, and nothing in this class
 * splits it on "##".
 */
package com.common.module.model;

/**
 * The "app moved" notice shown as the demo banner; buttonText has the form "name##label".
 */
public class ChangeStatus {
    private String appLogo;
    private String description;
    private String buttonText;
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
