/*
 * Shows a list of promoted apps taken from server ad data. onCreate binds the views and installs
 * an adapter whose empty view reads "please wait". It then passes itself to loadServerAds, and
 * adLoad handles the outcome. On success the cached ad file is parsed with Gson and the first
 * category's ads fill the list; on failure the empty view shows an error. Tapping an item opens a
 * dialog whose button follows the item's store link, and the "ads by" header opens the privacy
 * page using the URL from the parsed data.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.DialogHelper;
import app.ads.FileHelper;
import app.callback.CompleteCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.datalayers.serverad.OnAdLoaded;
import com.google.gson.Gson;
import com.module.adapter.AdvertiseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementActivity extends BaseActivity implements OnAdLoaded {

    AdvertiseAdapter adapter;
    @BindView(R.id.rvAdvertise)
    CustomRecyclerView rvAdvertise;
    @BindView(R.id.rlAdsbyAdtorque)
    RelativeLayout rlAdsbyAdtorque;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    AdDataResponse adDataResponse;
    /**
     * Starts empty and is replaced by the parsed list in adLoad.
     */
    List<AdsOfThisCategory> adsList = new ArrayList<>();

    private void loadAds() {
        loadServerAds(this);
    }

    /**
     * Skips null or empty URLs; any exception, for example when no app can open the link, is
     * swallowed and the tap does nothing.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
            }
        }
    }

    private void openPrivacyPolicy() {
        // Until adLoad has parsed the data, a tap on the header does nothing.
        if (adDataResponse == null) return;
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url",adDataResponse.getPrivacyUrl());
        startIntent(intent);
    }

    private void setupAdapter() {
        // Starts with an empty list so the empty view shows until refreshAdapter passes in the
        // loaded ads.
        adapter = new AdvertiseAdapter(this, new ArrayList<>()) {
            @Override
            public void onClickOfAdvItem(int position, AdsOfThisCategory data) {

                DialogHelper.showNavigatePlaystoreDialog(AdvertisementActivity.this, data, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUrl(data.getPlayStoreUrl());
                    }
                });
            }
        };

        rvAdvertise.setAdapter(adapter);
        rvAdvertise.setEmptyView(llEmptyViewMain);
        rvAdvertise.setEmptyData(getString(R.string.please_wait), true);

    }

    private void refreshAdapter() {
        adapter.updateList(adsList);
    }

    @OnClick(R.id.rlAdsbyAdtorque)
    public void onViewClicked() {
        openPrivacyPolicy();
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_advertisement;
    }

    @Override
    public void adLoad(boolean isAvailable) {
        if (isAvailable) {
            // The view fields are null before binding and after unbind, and in that state the
            // result is ignored.
            if (rvAdvertise != null) {
                String data = FileHelper.readDataFile(this);
                adDataResponse = new Gson().fromJson(data, AdDataResponse.class);
                // Takes only the ads of the first category in the parsed data.
                adsList =adDataResponse.getData().get(0).getAdsOfThisCategory();
                // When the category has no ads, the adapter keeps its empty list and the "please
                // wait" text stays on screen.
                if (adsList.size() > 0) {
                    refreshAdapter();
                }
            }
        } else {
            if (rvAdvertise != null) {
                rvAdvertise.setEmptyView(llEmptyViewMain);
                rvAdvertise.setEmptyData("Store Error", false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupAdapter, which uses the bound rvAdvertise and llEmptyViewMain.
        ButterKnife.bind(this);
        setupAdapter();
        loadAds();
    }

    @Override
    protected CompleteCallback getConsentCallback() {
        return null;
    }
}
