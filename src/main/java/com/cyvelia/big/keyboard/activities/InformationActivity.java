/*
 * Runs a four-page information walkthrough in a ViewPager with a banner ad and an interstitial ad.
 * The ViewPager's page-change listener stores the selected page in currentPage and redraws the
 * dots and buttons, and the Next, Previous and Skip clicks read currentPage to move the pager or
 * leave the screen. Leaving always goes through onBackPressed, which shows the interstitial before
 * closing. The IS_FIRST_TIME_OPEN_INFO preference is set only when Next is pressed on the last
 * page.
 */
package com.cyvelia.big.keyboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdHelperKt;
import app.callback.CompleteCallback;
import app.model.IntroItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.adapter.IntroPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity implements CompleteCallback {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.llDots)
    LinearLayout llDots;
    @BindView(R.id.tvPrevious)
    TextView tvPrevious;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.ivPoint1)
    AppCompatImageView ivPoint1;
    @BindView(R.id.ivPoint2)
    AppCompatImageView ivPoint2;
    @BindView(R.id.ivPoint3)
    AppCompatImageView ivPoint3;
    @BindView(R.id.ivPoint4)
    AppCompatImageView ivPoint4;
    @BindView(R.id.tvSkip)
    AppCompatTextView tvSkip;

    private IntroPagerAdapter pagerAdapter;
    /**
     * Mirrors the pager's selected page, 0 to 3. It is written only by onPageSelected, and
     * navigate uses it to decide whether Next moves forward or finishes.
     */
    private int currentPage;
    /**
     * Holds the four pages. Page indexes 0 to 3 in this list match the hard-coded 3 in navigate,
     * updateButtons and updateIndicators.
     */
    private List<IntroItem> infoPages = new ArrayList<>();

    /**
     * addPages must run before setupViewPager so that the adapter is built with all four pages
     * already in the list.
     */
    private void init() {
        AdHelperKt.displayBanner(InformationActivity.this, rlAds);
        AdHelperKt.loadInterstitial(InformationActivity.this);
        addPages();
        setupViewPager();
        currentPage = 0;
    }

    /**
     * Moves one page forward or back, or finishes. For example, i = 1 moves to page 2, while i = 3
     * sets the seen flag and closes the screen. Previous subtracts one from the pager's current
     * item, and its button is hidden on page 0.
     */
    private void navigate(boolean previous, int i) {
        if (!previous) {
            if (i < 3)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            else {
                // Only finishing from the last page records the walkthrough as seen. Skip leaves
                // without setting this flag.
                AppPref.getInstance(InformationActivity.this).setValue("IS_FIRST_TIME_OPEN_INFO", true);
                onBackPressed();
            }
        } else
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }


    /**
     * On page 0 Skip is shown and Previous is hidden, and on every other page the reverse holds.
     * Only page 3 labels Next as finish.
     */
    private void updateButtons(int page) {
        if (page == 0) {
            tvSkip.setVisibility(View.VISIBLE);
            tvPrevious.setVisibility(View.GONE);
        } else {
            tvSkip.setVisibility(View.GONE);
            tvPrevious.setVisibility(View.VISIBLE);
        }
        if (page == 3) {
            tvNext.setText(R.string.finish);
        } else {
            tvNext.setText(getString(R.string.next));
        }
    }

    private void addPages() {
        infoPages.add(new IntroItem(R.drawable.img_info1, getString(R.string.info_text_1)));
        infoPages.add(new IntroItem(R.drawable.img_info2, getString(R.string.info_text_2)));
        infoPages.add(new IntroItem(R.drawable.img_info3, getString(R.string.info_text_3)));
        infoPages.add(new IntroItem(R.drawable.img_info4, getString(R.string.info_text_4)));
    }

    /**
     * Resets all four dots to the unselected drawable with no padding, then marks only the current
     * one. For a page outside 0 to 3, every dot stays unselected.
     */
    private void updateIndicators(int page) {
        updateButtons(page);
        ivPoint1.setImageResource(R.drawable.drawable_button_bg);
        ivPoint1.setPadding(0, 0, 0, 0);
        ivPoint2.setImageResource(R.drawable.drawable_button_bg);
        ivPoint2.setPadding(0, 0, 0, 0);
        ivPoint3.setImageResource(R.drawable.drawable_button_bg);
        ivPoint3.setPadding(0, 0, 0, 0);
        ivPoint4.setImageResource(R.drawable.drawable_button_bg);
        ivPoint4.setPadding(0, 0, 0, 0);
        switch (page) {
            case 0:
                ivPoint1.setImageResource(R.drawable.drawable_point_selected);
                // The selected dot gets 5 pixels of horizontal padding on each side, and the reset
                // above removes it again when the page changes.
                ivPoint1.setPadding(5, 0, 5, 0);
                break;
            case 1:
                ivPoint2.setImageResource(R.drawable.drawable_point_selected);
                ivPoint2.setPadding(5, 0, 5, 0);
                break;
            case 2:
                ivPoint3.setImageResource(R.drawable.drawable_point_selected);
                ivPoint3.setPadding(5, 0, 5, 0);

                break;
            case 3:
                ivPoint4.setImageResource(R.drawable.drawable_point_selected);
                ivPoint4.setPadding(5, 0, 5, 0);
        }
    }

    private void setupViewPager() {

        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager(), infoPages) {

        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dots and buttons are redrawn only here, so they change only when the pager
                // reports a new selected page.
                currentPage = position;
                updateIndicators(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }


    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_information;
    }

    /**
     * Skip and finishing both pass through here, so the interstitial is shown before the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        AdHelperKt.displayInterstitial(InformationActivity.this);
        super.onBackPressed();
    }

    @OnClick({R.id.tvNext, R.id.tvPrevious, R.id.tvSkip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNext:
                navigate(false, currentPage);
                break;
            case R.id.tvSkip:
                onBackPressed();
                break;
            case R.id.tvPrevious:
                navigate(true, currentPage);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Handed to BaseActivity through getConsentCallback. It repeats the banner display and
     * interstitial load that init does.
     */
    @Override
    public void onComplete() {
        AdHelperKt.displayBanner(InformationActivity.this, rlAds);
        AdHelperKt.loadInterstitial(InformationActivity.this);
    }

    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }
}
