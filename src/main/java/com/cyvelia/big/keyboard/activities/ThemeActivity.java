/*
 * Theme picker screen. onResume rebuilds the theme list from ThemeManager and KeyboardSettings,
 * marks the active theme, and hands the list to a single KeyBoardThemeAdapter. Adapter callbacks
 * open EditThemeActivity for an existing index, or for a new theme from either new-theme card, and
 * ask for confirmation before deleting. onResume and the consent callback both reload the
 * interstitial, show or hide the native ad according to stored consent, and switch between the
 * regular and ads-free layouts according to REMOVE_ADS_KEY.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdHelperKt;
import app.ads.DialogHelper;
import app.callback.CompleteCallback;
import app.model.ListItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.adapter.KeyBoardThemeAdapter;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.ThemeManager;

import java.util.ArrayList;

/**
 * Lists built-in and custom keyboard themes. One adapter is attached to both the regular list and
 * the ads-free list.
 */
public class ThemeActivity extends BaseActivity implements CompleteCallback, KeyBoardThemeAdapter.ThemeDeleteListener {
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.rvTheme)
    CustomRecyclerView rvTheme;
    @BindView(R.id.clNewTheme)
    ConstraintLayout clNewTheme;
    @BindView(R.id.llTheme)
    LinearLayout llTheme;
    @BindView(R.id.clThemeAdsFree)
    ConstraintLayout clThemeAdsFree;
    @BindView(R.id.rvThemeAdsFree)
    CustomRecyclerView rvThemeAdsFree;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    /**
     * Owned here and passed to the adapter; reloadThemes clears and refills this same list on each
     * resume.
     */
    private ArrayList<ListItem> themeList;
    private KeyBoardThemeAdapter adapter;

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_theme;
    }

    private void init() {
        setToolbarTitle();
    }

    /**
     * Both new-theme cards, in the regular and the ads-free layout, open the editor with newTheme
     * true and no theme index, then show an interstitial.
     */
    @OnClick({R.id.ivBack,R.id.clNewTheme,R.id.clNewThemeAdsFree})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ivBack: onBackPressed(); break;
            case R.id.clNewTheme:
            case R.id.clNewThemeAdsFree:
                Intent intent = new Intent(this,EditThemeActivity.class);
                intent.putExtra("newTheme",true);
                startIntent(intent);
                AdHelperKt.displayInterstitial(this);
                break;
        }
    }

    private void setupAdapter() {
        themeList = new ArrayList<>();
        adapter = new KeyBoardThemeAdapter(this, themeList,this) {
            // Passes the list position as the theme index, with newTheme false. reloadThemes adds
            // items in index order, so position i holds theme i.
            @Override
            public void onThemeEdit(int pos) {
                Intent intent = new Intent(ThemeActivity.this, EditThemeActivity.class);
                intent.putExtra("theme", pos);
                intent.putExtra("newTheme", false);
                ThemeActivity.this.startActivity(intent);
                AdHelperKt.displayInterstitial(ThemeActivity.this);
            }
        };
        // Both lists share the adapter, since onResume and onComplete show one or the other as
        // REMOVE_ADS_KEY changes.
        rvThemeAdsFree.setAdapter(adapter);
        rvTheme.setAdapter(adapter);
    }

    private void setToolbarTitle() {
        tvToolbarTitle.setText(getString(R.string.theme));
    }

    /**
     * The theme is removed only by the dialog's confirm action.
     */
    @Override
    public void onThemeDelete(int position) {
        DialogHelper.showDeleteThemeDialog(this, R.drawable.ic_theme,
                getString(R.string.do_you_want_to_delete_selected_theme),
                getString(R.string.delete_theme),
                getString(R.string.delete),
                view -> onDeleteConfirmed(position, view));
    }

    private void onDeleteConfirmed(int position, View view) {
        // The list never drops below two items. With 3 themes a confirmed delete removes one; with
        // 2 the delete is ignored without feedback.
        if (adapter.getItemCount() > 2) {
            adapter.removeTheme(position);
        }
    }



    public void reloadThemes() {
        if (themeList != null) themeList.clear();
        ThemeManager.reloadThemes();

        // the first seven themes are built in, the rest are user-made
        int count = 1;
        for (int i = 0; i < KeyboardSettings.customThemeCount; i++) {
            ListItem item = new ListItem();
            item.setCount(i);
            // For example, with customThemeCount 9, indexes 0 to 6 become Theme 1 to Theme 7, and
            // indexes 7 and 8 become Custom theme 1 and 2, marked premium.
            if (i < 7) {
                item.setLabel("Theme " + (i + 1));
                item.setPremium(false);
            } else {
                item.setLabel("Custom theme " + count);
                item.setPremium(true);
                count++;
            }

            // Only the item whose index equals KeyboardSettings.theme is flagged visible, which
            // marks the active theme; no item is flagged if that index is out of range.
            if (i == KeyboardSettings.theme) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

            themeList.add(item);
        }

        // setThemes receives the same list object the adapter was built with.
        adapter.setThemes(themeList);
    }

    /**
     * The interstitial is requested after super has started closing the screen, and it is skipped
     * once ads are removed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AdHelperKt.displayInterstitial(this);
        }
    }

    /**
     * Consent callback that performs the same ad and layout refresh as onResume, without reloading
     * the theme list.
     */
    @Override
    public void onComplete() {
        refreshAds();
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdHelperKt.displayNativeAd(this, flNativeAd, true);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            llTheme.setVisibility(View.GONE);
            clThemeAdsFree.setVisibility(View.VISIBLE);
        } else {
            llTheme.setVisibility(View.VISIBLE);
            clThemeAdsFree.setVisibility(View.GONE);
        }
    }

    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setupAdapter();
    }

    /**
     * Ad and layout state is read from AppPref again on each resume, so a purchase or consent
     * change made elsewhere shows on return.
     */
    @Override
    public void onResume() {
        refreshAds();
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdHelperKt.displayNativeAd(this, flNativeAd, true);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            llTheme.setVisibility(View.GONE);
            clThemeAdsFree.setVisibility(View.VISIBLE);
        } else {
            clThemeAdsFree.setVisibility(View.GONE);
            llTheme.setVisibility(View.VISIBLE);
        }
        // Relies on setupAdapter having run in onCreate, because reloadThemes writes into
        // themeList and the adapter.
        reloadThemes();
        super.onResume();
    }

    private void refreshAds() {
        AdHelperKt.loadInterstitial(this);
    }
}
