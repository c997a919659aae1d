/*
 * Screen that lists the keyboard's key shapes. On create it loads KeyboardSettings, sets the
 * toolbar title, shows a banner ad, builds eighteen ListItem entries and hands them to a
 * ShapeKeysAdapter on the recycler view. The consent callback reloads the banner, and the back
 * button closes the screen.
 */
package com.cyvelia.big.keyboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.ads.AdHelperKt;

import app.callback.CompleteCallback;

import app.model.ListItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.adapter.ShapeKeysAdapter;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;

import java.util.ArrayList;

public class TypeOfKeyActivity extends BaseActivity implements CompleteCallback {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.rvTheme)
    CustomRecyclerView rvTheme;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    private ArrayList<ListItem> keyShapes;
    private ShapeKeysAdapter shapeAdapter;

    @OnClick({R.id.ivBack})
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    private void loadAds() {
        AdHelperKt.displayBanner(this, rlAds);
    }

    private void init() {
        KeyboardSettings.loadPreferences(this);
        setToolbarTitle();
        loadAds();

        keyShapes = new ArrayList<>();
        // Builds shapes 0 to 17, where count holds the zero-based index and the label is
        // one-based: i = 0 gives count 0 and "Key shape 1", and i = 17 gives count 17 and "Key
        // shape 18".
        for(int i = 0;i<18;i++){
            ListItem shape = new ListItem();
            shape.setCount(i);
            shape.setLabel("Key shape ".concat((String.valueOf(i + 1))));
            keyShapes.add(shape);
        }

        shapeAdapter = new ShapeKeysAdapter(this,keyShapes);
        rvTheme.setAdapter(shapeAdapter);
    }

    private void setToolbarTitle() {
        tvToolbarTitle.setText(getString(R.string.type_of_keys));
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_type_of_key;
    }

    /**
     * Returns this activity, whose onComplete shows the banner again.
     */
    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onComplete() {
        loadAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
