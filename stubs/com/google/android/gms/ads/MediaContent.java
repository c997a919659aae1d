// Stand-in for the Google Mobile Ads SDK's MediaContent: the media of a native ad (the stand-in ads have none).
package com.google.android.gms.ads;

public interface MediaContent {
}
