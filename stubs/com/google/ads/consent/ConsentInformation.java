// Stand-in for the ads consent SDK's ConsentInformation: keeps the status the app sets; the user is in the EEA only when the system property consent.eea is "true" (default: not in the EEA).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ads_consent", Context.MODE_PRIVATE);
    }

    // The status lives in the app's preferences, so each call may hand out a new object.
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString("consent_status", consentStatus.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return Boolean.getBoolean("consent.eea");
    }

    // Answers on the main looper with the status last set (UNKNOWN until the app sets one).
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Publisher ids are ignored and onFailedToUpdateConsentInfo is never called, unlike the
        // consent SDK, which asks its server for the status and can fail.
        ConsentStatus status = ConsentStatus.valueOf(prefs.getString("consent_status", ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }
}
