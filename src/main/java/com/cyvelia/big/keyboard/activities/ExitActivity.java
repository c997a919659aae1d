/*
 * Shows an exit prompt with up to four promoted-app tiles read from a cached ad data file. No and
 * back close just this screen, while Yes closes every activity of the task affinity. onCreate sets
 * up the window, binds views and listeners in initViews, loads one zoom animation per tile and
 * then calls loadAds, which needs those views and animations. Tapping a tile opens a confirmation
 * dialog that can send the user to the app's store URL; the policy row opens PrivacyPolicyActivity
 * with the URL from the same data.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.ads.DialogHelper;
import app.ads.FileHelper;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.cyvelia.big.keyboard.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ExitActivity extends AppCompatActivity {
    RelativeLayout rootLayout, policyLayout, adContainer, contentLayout;
    LinearLayout adLayout1, adLayout2, adLayout3, adLayout4, horizontalLayout1, horizontalLayout2;
    AppCompatButton yesButton, noButton;
    ImageView adImage1, adImage2, adImage3, adImage4;
    TextView adTitle1, adTitle2, adTitle3, adTitle4;
    /**
     * Parsed ad data; it stays null when the file yields nothing to parse, which also turns the
     * policy link into a no-op.
     */
    AdDataResponse adData;
    /**
     * Starts empty so the tile loop and the click guards work when no data is read.
     */
    List<AdsOfThisCategory> ads = new ArrayList<>();
    Animation zoomAnimation, zoomAnimation2, zoomAnimation3, zoomAnimation4;
    /**
     * Each index picks which entry in ads its slot opens; loadAds gives slot n entry n.
     */
    int index1, index2, index3, index4;

    private void initViews() {
        yesButton = findViewById(R.id.btnYes);
        noButton = findViewById(R.id.btnNo);
        contentLayout = findViewById(R.id.rlContent);
        rootLayout = findViewById(R.id.rlExitActivityRoot);
        policyLayout = findViewById(R.id.rlPolicy);

        adImage1 = findViewById(R.id.ivAds1);
        adTitle1 = findViewById(R.id.tvAds1);
        adLayout1 = findViewById(R.id.llAds1);

        adImage2 = findViewById(R.id.ivAds2);
        adTitle2 = findViewById(R.id.tvAds2);
        adLayout2 = findViewById(R.id.llAds2);

        adImage3 = findViewById(R.id.ivAds3);
        adTitle3 = findViewById(R.id.tvAds3);
        adLayout3 = findViewById(R.id.llAds3);

        adImage4 = findViewById(R.id.ivAds4);
        adTitle4 = findViewById(R.id.tvAds4);
        adLayout4 = findViewById(R.id.llAds4);

        horizontalLayout1 = findViewById(R.id.llHorizontal1);
        horizontalLayout2 = findViewById(R.id.llHorizontal2);

        adContainer = findViewById(R.id.rlAdLayout);
        noButton.setOnClickListener(this::onNoClick);
        yesButton.setOnClickListener(this::onYesClick);
        adLayout1.setOnClickListener(this::onAd1Click);
        adLayout2.setOnClickListener(this::onAd2Click);
        adLayout3.setOnClickListener(this::onAd3Click);
        adLayout4.setOnClickListener(this::onAd4Click);
        policyLayout.setOnClickListener(this::onPolicyClick);

    }

    private void onNoClick(View view) {
        finish();
    }

    private void onYesClick(View view) {
        // finishAffinity also closes the activities below this one that share its task affinity,
        // not just this screen.
        finishAffinity();
    }

    private void onAd1Click(View view) {
        // The size check avoids get() on an empty list; with fewer ads than slots the extra tiles
        // are hidden, so e.g. index2 = 1 is only reachable when a second ad exists.
        if (ads.size() > 0)
            openAd(ads.get(index1));
    }

    private void onAd2Click(View view) {
        if (ads.size() > 0)
            openAd(ads.get(index2));
    }

    private void onAd3Click(View view) {
        if (ads.size() > 0)
            openAd(ads.get(index3));
    }

    private void onAd4Click(View view) {
        if (ads.size() > 0)
            openAd(ads.get(index4));
    }

    private void onPolicyClick(View view) {
        openPrivacyPolicy();
    }

    private void openPlayStore(AdsOfThisCategory ad, View view) {
        // No intent is sent when the ad has no store URL.
        if (!TextUtils.isEmpty(ad.getPlayStoreUrl())) {
            // Any failure to start the view intent, such as no app handling the URI, is swallowed,
            // and the tap then does nothing.
            try {
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
                playStoreIntent.setData(Uri.parse(ad.getPlayStoreUrl()));
                startActivity(playStoreIntent);
            } catch (Exception ignore) {
            }
        }
    }

    private void openAd(AdsOfThisCategory ad) {
        // The store opens only from the dialog's callback, never straight from the tile.
        DialogHelper.showNavigatePlaystoreDialog(this, ad, view -> openPlayStore(ad, view));
    }

    /**
     * Fills the four ad tiles from the cached ad data file (the first category), one app each;
     * tiles without an app, or the whole ad area when there is no data, are hidden.
     */
    private void loadAds() {
        // If parsing yields null or no categories, ads keeps its previous list, which is empty on
        // first load.
        adData = new Gson().fromJson(FileHelper.readDataFile(this), AdDataResponse.class);
        if (adData != null && adData.getData() != null && !adData.getData().isEmpty()) {
            // Only the first category's apps are used.
            ads = adData.getData().get(0).getAdsOfThisCategory();
        }
        LinearLayout[] tiles = {adLayout1, adLayout2, adLayout3, adLayout4};
        ImageView[] images = {adImage1, adImage2, adImage3, adImage4};
        TextView[] titles = {adTitle1, adTitle2, adTitle3, adTitle4};
        Animation[] animations = {zoomAnimation, zoomAnimation2, zoomAnimation3, zoomAnimation4};
        for (int i = 0; i < tiles.length; i++) {
            if (i < ads.size()) {
                FileHelper.loadImageWithText(images[i], ads.get(i).getAppLogo(), ads.get(i).getAppName(), titles[i], this);
                // Each image runs its own Animation instance, loaded in onCreate before this call.
                images[i].startAnimation(animations[i]);
            } else {
                tiles[i].setVisibility(View.GONE);
            }
        }
        index1 = 0;
        index2 = 1;
        index3 = 2;
        index4 = 3;
        // With no ads at all, the whole ad area is hidden, not just the tiles.
        if (ads.isEmpty()) {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void openPrivacyPolicy() {
        // Does nothing when there is no cached ad data.
        if (adData == null) return;
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", adData.getPrivacyUrl());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        initViews();
        // Stretches the window to the full screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnimation2 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnimation3 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnimation4 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        loadAds();
    }

    @Override
    protected void onResume() {
        // On each resume the root gets full width, content height and centring in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
