/*
 * Lists the keyboard's input languages, with enabled ones first, in a recycler view that has an
 * empty-state view and a progress bar. init loads the keyboard preferences, then starts an RxJava
 * Observable that builds and sorts the list on a new thread. The main thread then hides the
 * progress bar and hands the list to the adapter. The enabled flag comes from
 * KeyboardSettings.locales, so loadPreferences must run before the list is built. The subscription
 * lives in a CompositeDisposable that is disposed in onDestroy.
 */
package com.cyvelia.big.keyboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.ads.AdHelperKt;
import app.callback.CompleteCallback;
import app.model.LanguageItem;
import app.scheduler.AppSchedulerProvider;
import app.scheduler.SchedulerProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.adapter.LanguageAdapter;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InputLanguageActivity extends BaseActivity implements CompleteCallback {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.rvInputLanguage)
    CustomRecyclerView rvInputLanguage;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;


    private ArrayList<LanguageItem> languages = new ArrayList<>();
    private LanguageAdapter adapter;
    private CompositeDisposable disposables;

    private SchedulerProvider schedulerProvider;

    private void init() {
        // Must come first, because buildLanguageList reads KeyboardSettings.locales to mark each
        // language as enabled.
        KeyboardSettings.loadPreferences(this);
        setupToolbar();
        loadAds();
        // The background emitter fills this list; the adapter gets it on the main thread once it is
        // built (showLanguages), and shows an empty list of its own until then.
        languages = new ArrayList<>();
        disposables = new CompositeDisposable();
        schedulerProvider = new AppSchedulerProvider();
        setupRecyclerView();
        disposables.add(loadLanguages());
    }

    private ObservableOnSubscribe<ArrayList<LanguageItem>> createLanguageSource() {
        return this::emitLanguages;
    }

    /**
     * If building or sorting throws, the error is printed and the stream completes without onNext.
     * The progress bar is hidden, and the adapter keeps its initial empty list.
     */
    private void emitLanguages(ObservableEmitter<ArrayList<LanguageItem>> emitter) throws Exception {
        try {
            buildLanguageList();
            sortLanguages();
            emitter.onNext(languages);
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onComplete();
        }
    }

    /**
     * subscribeOn puts emitLanguages on a new thread, and observeOn delivers onNext and onComplete
     * on the main thread. The observer ignores its argument and shows the languages field, which
     * is the same list that was emitted.
     */
    private Disposable loadLanguages() {
        return Observable.create(createLanguageSource())
                .observeOn(schedulerProvider.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new DisposableObserver<List<LanguageItem>>() {
                    @Override
                    public void onNext(List<LanguageItem> s) {
                        pbProgress.setVisibility(View.GONE);
                        showLanguages();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        pbProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The adapter starts with its own empty list. The empty-state text starts blank and is changed
     * only once real data arrives in showLanguages.
     */
    private void setupRecyclerView() {
        adapter = new LanguageAdapter(this, new ArrayList<>());
        if (rvInputLanguage != null) {
            rvInputLanguage.setAdapter(adapter);
            rvInputLanguage.setEmptyView(llEmptyViewMain);
            rvInputLanguage.setEmptyData("", false);
        }
    }


    private void setupToolbar() {
        tvToolbarTitle.setText(getString(R.string.input_language));
    }

    private void loadAds() {
        AdHelperKt.displayBanner(InputLanguageActivity.this, rlAds);
    }


    private void showLanguages() {
        if (adapter != null) {
            rvInputLanguage.setEmptyData("Languages not found", false);
            adapter.setLanguages(languages);
        }
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_input_language;
    }

    /**
     * Pairs localeList names with localeListValues codes by index, so the two arrays must line up.
     * If the values array is shorter, get throws, and emitLanguages catches the exception.
     */
    public void buildLanguageList() {
        ArrayList<String> nameList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.localeList)));
        ArrayList<String> valueList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.localeListValues)));

        int colorIndex = 0;
        for (int i = 0, l = nameList.size(); i < l; i++) {
            LanguageItem language = new LanguageItem();
            language.setName(nameList.get(i));
            language.setLocaleCode(valueList.get(i));
            language.setEnabled(KeyboardSettings.locales.contains(valueList.get(i)));
            // Colour indexes cycle 0 to 9. The 11th entry gets 0 again, and the 12th gets 1.
            if (colorIndex > 9)
                colorIndex = 0;
            language.setColorIndex(colorIndex);
            languages.add(language);
            colorIndex += 1;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onComplete() {
        loadAds();
    }

    /**
     * ivBack has no field in this activity. It is bound only through this click handler.
     */
    @OnClick(R.id.ivBack)
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // A list still loading is dropped, so it no longer reaches this screen's views.
        disposables.dispose();
        super.onDestroy();
    }

    // Bubble sort that moves enabled languages ahead of disabled ones
    public void sortLanguages() {
        for (int j = 0; j < languages.size() - 1; j++) {
            for (int i = 0; i < languages.size() - j - 1; i++) {
                if (!languages.get(i).isEnabled() && languages.get(i + 1).isEnabled()) {
                    LanguageItem hold = languages.get(i);
                    languages.set(i, languages.get(i + 1));
                    languages.set(i + 1, hold);
                }
            }
        }
    }
    @Override
    protected CompleteCallback getConsentCallback() {
        return this;
    }
}
