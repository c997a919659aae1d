// Stand-in for the Google Mobile Ads SDK's AdMobAdapter: only names the adapter whose extras a request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
