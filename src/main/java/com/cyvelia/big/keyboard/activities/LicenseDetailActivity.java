package com.cyvelia.big.keyboard.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.callback.CompleteCallback;

import butterknife.BindView;

import com.cyvelia.big.keyboard.R;

import java.io.IOException;

public class LicenseDetailActivity extends BaseActivity {
    String assetDir = "license";
    String separator = "/";
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;

    private void init() {
        setUpToolbar();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // 20 px left and right, none at top and bottom.
        params.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(params);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        loadUrl();
    }

    private void loadUrl() {
        // Clearing the cache, disk files included, keeps an earlier cached copy from being shown.
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        wvAll.setInitialScale(2);
        // Wide viewport with overview mode lets the page zoom out to fit the screen width, and the
        // built-in zoom controls let the user enlarge it.
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        String licenseFile = "";
        try {
            licenseFile = getAssets().list(assetDir)[0];
            if (!TextUtils.isEmpty(licenseFile)) {
                wvAll.loadUrl("file:///android_asset" + separator + assetDir + separator + licenseFile);
            }
        } catch (IOException e) {
            // A failed asset listing is only logged, and the WebView stays empty.
            e.printStackTrace();
        }
    }

    private void setUpToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.license_credits));
        // Get a support ActionBar corresponding to this toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected CompleteCallback getConsentCallback() {
        // This screen supplies no consent callback.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After going back, the event is still passed on to super.
        if (item.getItemId() == android.R.id.home) { //Check if navigation button is clicked.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
