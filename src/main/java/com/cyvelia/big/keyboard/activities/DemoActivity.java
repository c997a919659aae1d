/*
 * Shows a full-screen promotion for another app, built from the changeStatus section of the cached
 * ad data. onCreate calls init, which parses the file with Gson and fills in the logo,
 * description, app name and button text. Navigate opens the promoted app's store link. Skip starts
 * MainActivity with extras marking that it came from the demo and closes this screen, while Back
 * closes the whole task.
 */
package com.cyvelia.big.keyboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ads.FileHelper;
import app.callback.CompleteCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.cyvelia.big.keyboard.R;
import com.google.gson.Gson;

public class DemoActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;

    AdDataResponse adData;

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


    /**
     * Runs once from onCreate; adData set here is read again later by the navigate click.
     */
    private void init() {
        String data = FileHelper.readDataFile(this);
        adData = new Gson().fromJson(data, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();
        try {
            Glide.with(this)
                    .load(changeStatus.getAppLogo()).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // "Get App##Install" splits into two parts, giving the name "Get App" and the button text
        // "Install". Text with no "##", or with more than one, has a part count other than 2, so
        // the whole string goes on the button and tvName keeps its layout text.
        if(changeStatus.getButtonText().split("##").length==2){
            String [] buttonParts=changeStatus.getButtonText().split("##");
            tvName.setText(buttonParts[0]);
            tvNavigate.setText(buttonParts[1]);
        }else{
            tvNavigate.setText(changeStatus.getButtonText());
        }


    }

    /**
     * finish removes this screen, so pressing back in MainActivity does not return to the demo.
     */
    private void openMainActivity(){
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("comeFromDemo",true);
        mainIntent.putExtra("isComeSetting",false);
        startActivity(mainIntent);
        finish();
    }

    @OnClick({R.id.tvNavigate, R.id.tvSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSkip:
                openMainActivity();
                break;
            case R.id.tvNavigate:
                openUrl(adData.getChangeStatus().getPlayStoreUrl());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the activities beneath it in the task instead of
        // returning to them.
        finishAffinity();
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class does not bind views itself, and init uses them, so they must be bound by the
        // time super.onCreate returns.
        init();
    }

    @Override
    protected CompleteCallback getConsentCallback() {
        return null;
    }

    /**
     * Has an empty body; the binding calls it just before onViewClicked(View) on each tvNavigate
     * tap, so it changes nothing.
     */
    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
    }
}
