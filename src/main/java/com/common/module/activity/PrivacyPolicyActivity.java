/*
 * Shows one web page full screen under a custom toolbar whose back arrow closes the screen. The
 * page address comes only from the starting intent.
 */
package com.common.module.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.cyvelia.big.keyboard.R;

/**
 * Shows the privacy policy page given in the "url" extra in a WebView.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_all);
        Toolbar tbMain = findViewById(R.id.tbMain);
        // The icon is set before setSupportActionBar so that the toolbar's navigation button shows
        // the back arrow.
        tbMain.setNavigationIcon(R.drawable.ic_back);
        // Once the toolbar is the action bar, a tap on its navigation button reaches
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(tbMain);
        AppCompatTextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getString(R.string.privacy_policy));
        if (getSupportActionBar() != null) {
            // The default title is hidden so that only tvToolbarTitle shows the heading, not a
            // second copy.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        WebView wvAll = findViewById(R.id.wvAll);
        String url = getIntent().getStringExtra("url");
        // Without the extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            wvAll.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing here has the same effect as the system back button.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
