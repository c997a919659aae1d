/*
 * Gson matches JSON keys to these private fields by name. With no setters, values come only from
 * parsing, and absent keys leave nulls or false.
 */
package com.common.module.model;

import java.util.List;

/**
 * The ad server's answer: promoted apps by category, the "app moved" notice and the privacy page.
 * Also the format of the cached ad data file.
 */
public class AdDataResponse {
    private boolean isError;
    private List<AdData> data;
    private ChangeStatus changeStatus;
    private String privacyUrl;

    /**
     * The boolean is read through getIsError, not isIsError or isError().
     */
    public boolean getIsError() {
        return isError;
    }

    public List<AdData> getData() {
        return data;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
