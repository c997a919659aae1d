/*
 * Runs the app's shared ad-consent, ad-configuration and ad-removal purchase flows for every
 * activity that extends it, next to common window and navigation helpers. On start, each activity
 * registers a connectivity receiver. Its broadcasts start an anonymous Firebase sign-in and
 * ad-code fetch, then a billing connection that restores purchases. restorePurchases either marks
 * ads removed or moves on to requestConsentInfo, which may fetch server consent text and show the
 * consent dialog. Most branches end with getConsentCallback().onComplete(), so the subclass
 * callback is the signal that a step has finished. State is shared through AppPref keys such as
 * REMOVE_ADS_KEY, ADS_CONSENT_SET_KEY and EEA_USER, and through static fields.
 */
package com.cyvelia.big.keyboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import app.callback.CompleteCallback;
import app.callback.ConsentListener;
import app.ads.AdHelperKt;
import app.ads.AppConstants;
import app.ads.FileHelper;
import app.ads.StoreUtil;
import lib.app.shared.common.utils.ads.HomeKeyWatcher;
import ads.lifecycle.AppOpenAdManager;
import app.ads.logging.EventLogger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.module.model.AdData;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;
import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.application.BaseApplication;
import com.cyvelia.big.keyboard.datalayers.model.AdCodeModel;
import com.cyvelia.big.keyboard.datalayers.retrofit.ApiInterface;
import com.cyvelia.big.keyboard.datalayers.retrofit.RetrofitProvider;
import com.cyvelia.big.keyboard.datalayers.serverad.OnAdLoaded;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Class names of started activities, shared by all instances because it is static. onStart
     * adds one entry and onStop removes one, so two live instances of the same class give two
     * entries, and the list empties only when every started activity has stopped.
     */
    public static ArrayList<String> visibleActivityNames = new ArrayList<>();
    /**
     * Shared handler that every instance uses to post and cancel the delayed
     * foregroundCheckRunnable, so removeCallbacks from one activity also cancels a check posted by
     * another.
     */
    public static Handler uiHandler = new Handler();
    public static int startupStage = 1;
    /**
     * Set by the home-key watcher when Home or Recents is pressed, and read and cleared by the
     * next onResume of any activity, which then shows an app-open ad.
     */
    public static boolean adReloadPending = false;
    /**
     * Request code passed to requestPermissions, so a permission result can be matched to this
     * request.
     */
    final int permissionRequestCode = 1210;
    Unbinder butterKnifeUnbinder;
    String[] permissions = {};
    /**
     * True from the consent fetch until the dialog is dismissed or the fetch fails.
     * handleEeaConsentStatus checks it so an UNKNOWN status never opens a second dialog while one
     * is pending.
     */
    boolean adConsentInProgress = false;
    /**
     * Set while fetchConsentThen's request is running and cleared on both response and failure.
     */
    boolean consentRequestInFlight;
    /**
     * Shared acknowledge callback for handlePurchases, so every acknowledgement goes through
     * onAcknowledgeResult.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = billingResult -> onAcknowledgeResult(billingResult);
    /**
     * Return the layout resource ID for this activity.
     */
    @Nullable
    protected abstract Integer getLayoutResId();

    /**
     * Return callbacks for this activity.
     */
    protected abstract CompleteCallback getConsentCallback();

    /**
     * Assigned on each signInAndFetchAdCode call and used only to check for a current user and to
     * sign in.
     */
    private FirebaseAuth firebaseAuth;

    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

    /**
     * Created lazily by querySkuDetails or the connectivity receiver, or replaced by
     * connectBillingAndRestore. onPurchasesUpdated and handlePurchases use this same instance.
     */
    private BillingClient billingClient;

    /**
     * Ad-code fallback timer. cancelTimeoutTimer stops it and nulls it once the database answers.
     */
    private CountDownTimer timeoutTimer;

    private HomeKeyWatcher homeKeyWatcher;

    /**
     * Looks up the platform's status_bar_height dimension by name. If the resource id is not found
     * (0), it returns 0 instead of throwing.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Starts the purchase of the single "ad_free" in-app product. If the client is not ready, it
     * connects first and calls itself again after a successful setup, so a connected client
     * queries details on the second pass. A failed setup or disconnection ends the attempt
     * silently.
     */
    public void querySkuDetails() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(BaseActivity.this)
                    .setListener(BaseActivity.this)
                    .enablePendingPurchases()
                    .build();
        }

        // The null check always passes after the lazy build above; the real choice is whether
        // isReady() allows a query now.
        if (billingClient != null && billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("ad_free");

            SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
            skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

            billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                 List<SkuDetails> skuDetailsList) {
                    int responseCode = billingResult.getResponseCode();
                    // Only an OK result with a non-null list goes on; any other response code ends
                    // quietly without telling the consent callback.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // Process the result.
                        if (skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                // Only the matching SKU opens the billing flow. The purchase
                                // result comes back later through onPurchasesUpdated.
                                if ("ad_free".equals(sku)) {
                                    launchPurchaseFlow(skuDetails);
                                }
                            }
                        }
                    }
                }
            });
        } else if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The recursive call now finds isReady() true and takes the query branch.
                        querySkuDetails();
                    }
                }
            });
        }
    }

    /**
     * Plain start: with a null shared view, there is no transition, no interstitial and no finish.
     */
    public void startIntent(Intent intent) {
        startActivityWithOptions(intent, null, "", false, false, false, 0, 0);
    }

    /**
     * Starts intent in one of two ways. Without a shared view, or below API 21, it does a normal
     * start, then an optional custom transition, then an optional interstitial, then an optional
     * finish, in that order. With a shared view, it starts a scene transition and may finish, but
     * ignores shouldTransition, shouldAddInterstitial and the animation ids.
     */
    public void startActivityWithOptions(Intent intent, View sharedView, String sharedName,
                                         boolean shouldTransition, boolean shouldFinish, boolean shouldAddInterstitial,
                                         int animationIn, int animationOut) {
        try {
            if (sharedView == null || Build.VERSION.SDK_INT < 21) {
                startActivity(intent);
                if (shouldTransition) {
                    // overridePendingTransition must follow startActivity directly to apply to
                    // this launch.
                    overridePendingTransition(animationIn, animationOut);
                }
                if (shouldAddInterstitial) {
                    AdHelperKt.displayInterstitial(this);
                }

                if (shouldFinish) {
                    // finish comes last so the interstitial above is shown before this activity
                    // closes.
                    finish();
                }


            } else {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        sharedView, sharedName);
                startActivity(intent, options.toBundle());
                if (shouldFinish) {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches server-side ad data and caches it as a JSON file for other components to read.
     * adLoaded gets true only when the first data entry has at least one ad, and false on an empty
     * list, an error flag, a null body or a network failure. When the Play Store is not available,
     * no request is made and adLoaded is never called.
     */
    public void loadServerAds(final OnAdLoaded adLoaded) {
        if (StoreUtil.isPlayStoreAvailable(this)) {
            ApiInterface apiInterface = RetrofitProvider.createAdService(ApiInterface.class);
            apiInterface.getServerAdsUsingAppKey("YOUR_APP_KEY").enqueue(new Callback<AdDataResponse>() {
                @Override
                public void onResponse(@NonNull Call<AdDataResponse> call, @NonNull Response<AdDataResponse> response) {
                    if (response.body() != null) {
                        try {
                            AdDataResponse adDataResponse = response.body();
                            if (adDataResponse != null && !adDataResponse.getIsError() && adDataResponse.getData() != null) {
                                // Only the first AdData entry decides the outcome; any later
                                // entries are still written to the file as part of the whole
                                // response.
                                AdData adData = adDataResponse.getData().get(0);
                                List<AdsOfThisCategory> adsOfThisCategoryList = adData.getAdsOfThisCategory();
                                // Set only when the file that the demo banner reads is written below.
                                if (adDataResponse.getChangeStatus() != null && adsOfThisCategoryList.size() > 0) {
                                    AppPref.getInstance(BaseActivity.this).setValue("isStatusChanged", true);
                                } else {
                                    AppPref.getInstance(BaseActivity.this).setValue("isStatusChanged", false);
                                }
                                if (adsOfThisCategoryList.size() > 0) {
                                    // The old file is deleted before the new JSON is written, so
                                    // the file always holds the latest non-empty response as a
                                    // whole.
                                    FileHelper.deleteDataFile(BaseActivity.this);
                                    String adsDataString = new GsonBuilder().create().toJson(adDataResponse);
                                    FileHelper.writeDataFile(BaseActivity.this, adsDataString);
                                    if (adLoaded != null) {
                                        adLoaded.adLoad(true);
                                    }
                                } else {
                                    if (adLoaded != null) {
                                        adLoaded.adLoad(false);
                                    }
                                }
                            } else {
                                if (adLoaded != null) {
                                    adLoaded.adLoad(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (adLoaded != null) {
                            adLoaded.adLoad(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AdDataResponse> call, Throwable t) {
                    if (adLoaded != null) {
                        adLoaded.adLoad(false);
                    }
                    // The "" + prefix turns a null message into the text "null" instead of
                    // failing.
                    EventLogger.log("error", "" + t.getMessage());
                }
            });
        }
    }

    /**
     * Fetches the consent text for this app and shows a non-cancelable consent dialog built from
     * it. adConsentInProgress is set before the request and cleared on failure here or when the
     * dialog is dismissed. On failure the listener is completed, so startup can go on without
     * consent.
     */
    public void fetchConsentAndShowDialog(final CompleteCallback listener) {
        adConsentInProgress = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("appName", getString(R.string.app_name));
        map.put("accountName", "ExampleAccount");
        ApiInterface iApiInterface = RetrofitProvider.createConsentService(ApiInterface.class);
        Call<Consent> callConsent = iApiInterface.getConsent(map);
        callConsent.enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                // An error status brings no body, and ends as a failed request does.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // The consent body is kept in the shared AppConstants slot, so other code can read
                // the last fetched text.
                AppConstants.consent = response.body();
                showConsentDialog(false, listener, response.body());
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                adConsentInProgress = false;
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Fetches the consent text without showing anything, and stores the body in
     * AppConstants.consent even when it is null. The listener is called only for a non-null body,
     * so on failure or an empty body the caller hears nothing.
     */
    public void fetchConsentThen(final ConsentListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appName", getString(R.string.app_name));
        map.put("accountName", "ExampleAccount");
        ApiInterface iApiInterface = RetrofitProvider.createConsentService(ApiInterface.class);
        Call<Consent> callConsent = iApiInterface.getConsent(map);
        consentRequestInFlight = true;

        callConsent.enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                AppConstants.consent = response.body();
                if (AppConstants.consent != null) {
                    listener.onSuccess();
                }
                consentRequestInFlight = false;
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                consentRequestInFlight = false;
            }
        });
    }

    /**
     * Show the consent dialog. This is called if the Consent SDK said that the user is in the EEA
     * and has not yet answered the consent dialog.
     *
     * @param cancelable     whether the dialog can be cancelled
     * @param callbacks      callback notified once the user has made a choice
     */
    public void showConsentDialog(final boolean cancelable, final CompleteCallback callbacks, Consent consent) {
        // Inflates the consent layout in a title-less dialog with the TransparentBackground style.
        Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_consent);
        dialog.setCancelable(cancelable);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvCare = dialog.findViewById(R.id.tvCare);
        TextView tvNonPersonalize = dialog.findViewById(R.id.tvNonPersonalize);
        TextView tvAskToContinue = dialog.findViewById(R.id.tvAskToContinue);
        TextView tvDesc = dialog.findViewById(R.id.tvDesc);
        TextView tvLearnMore = dialog.findViewById(R.id.tvLearnMore);
        TextView tvPrivacyTitle = dialog.findViewById(R.id.tvPrivacyTitle);
        TextView tvContinue = dialog.findViewById(R.id.tvContinue);
        TextView tvInApp = dialog.findViewById(R.id.tvInApp);

        CardView cvNonPersonalize = dialog.findViewById(R.id.cvNonPersonalize);
        CardView cvInApp = dialog.findViewById(R.id.cvInApp);

        tvLearnMore.setPaintFlags(tvLearnMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The in-app and non-personalized buttons are hidden when their server text is empty.
        // Button 1 (continue) is always shown.
        if (TextUtils.isEmpty(consent.getData().getAccount().getButton3())) {
            cvInApp.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(consent.getData().getAccount().getButton2())) {
            cvNonPersonalize.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(consent.getData().getAccount().getButton3())) {
            tvInApp.setText(consent.getData().getAccount().getButton3());
        }
        tvTitle.setText(consent.getData().getAccount().getTitle());
        tvCare.setText(consent.getData().getAccount().getCareData());
        tvAskToContinue.setText(consent.getData().getAccount().getAskContinueData());
        tvDesc.setText(consent.getData().getAccount().getDescription());
        if (!TextUtils.isEmpty(consent.getData().getAccount().getButton2())) {
            tvNonPersonalize.setText(consent.getData().getAccount().getButton2());
        }
        if (!TextUtils.isEmpty(consent.getData().getAccount().getLearnMore())) {
            // LearnMore holds two parts joined by '#': the text before the first '#' becomes the
            // privacy title, and the text after it becomes the underlined link.
            tvPrivacyTitle.setText(consent.getData().getAccount().getLearnMore().split("#")[0]);
            tvLearnMore.setText(consent.getData().getAccount().getLearnMore().split("#")[1]);
        }
        tvContinue.setText(consent.getData().getAccount().getButton1());

        // Each button cancels the dialog, which also dismisses it, so onConsentDialogDismissed
        // runs and clears adConsentInProgress.
        tvContinue.setOnClickListener(v -> onAcceptClicked(dialog, callbacks, v));

        tvNonPersonalize.setOnClickListener(v -> onNonPersonalizedClicked(callbacks, dialog, v));

        tvInApp.setOnClickListener(v -> onRemoveAdsClicked(dialog, v));

        tvLearnMore.setOnClickListener(v -> onLearnMoreClicked(consent, v));

        // Skips showing when the activity is already finishing. The dismiss listener is still
        // attached to the unshown dialog.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setOnDismissListener(dialog1 -> onConsentDialogDismissed(dialog1));
    }

    /**
     * Reports the chosen consent button ("button1" or "button2") with the package name. Both the
     * response and any failure are ignored, so the local consent state never depends on this call.
     */
    public void postConsentSelection(String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("button", type);
        map.put("packageName", getPackageName());
        map.put("accountName", "ExampleAccount");
        ApiInterface iApiInterface = RetrofitProvider.createConsentService(ApiInterface.class);
        Call<ConsentResponse> callSelection = iApiInterface.postSelection(map);
        callSelection.enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {

            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sets or clears bits in the window's flags and writes the params back. Example: flags 0b0110
     * with bits 0b0010 and on=false gives 0b0110 & ~0b0010 = 0b0100.
     */
    public void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    /**
     * Lets content draw behind a transparent status bar. KitKat only gets the translucent flag;
     * KitKat and later get layout-stable fullscreen layout; Lollipop and later clear the
     * translucent flag again and set a transparent status bar color instead.
     */
    public void makeStatusBarTransparent() {
        final int SDK_INT = Build.VERSION.SDK_INT;

        if (SDK_INT >= Build.VERSION_CODES.KITKAT && SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Requests whatever is in the permissions array, under permissionRequestCode.
     */
    public void requestAppPermissions() {
        ActivityCompat.requestPermissions(this,
                permissions,
                permissionRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // A subclass that returns null skips both setContentView and ButterKnife binding.
        // butterKnifeUnbinder then stays null, which onDestroy checks.
        if (getLayoutResId() == null) return;
        setContentView(getLayoutResId());
        butterKnifeUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before super.onDestroy. The home watcher is also stopped here in case
        // onStop did not stop it, and any exception from stop is swallowed.
        if (butterKnifeUnbinder != null) butterKnifeUnbinder.unbind();
        super.onDestroy();
        try {
            if (homeKeyWatcher != null) {
                homeKeyWatcher.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            handlePurchases(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (purchases != null) {
                handlePurchases(purchases);
            }
        } else {
            if(getConsentCallback()!=null){
                getConsentCallback().onComplete();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before showing, so one Home or Recents press gives at most one
        // app-open ad.
        if (adReloadPending) {
            adReloadPending = false;
            // The app-open ad is shown only when the current ad code's type is "Adx", case
            // ignored. It is passed the stored Play Store, consent-set and non-personalized flags.
            if (BaseApplication.instance.getAdCodeModel().getAdtype().equalsIgnoreCase("Adx") && AppOpenAdManager.getOrCreate(BaseApplication.instance) != null) {
                AppOpenAdManager.getOrCreate(BaseApplication.instance).showAd(AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false), true, AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false), AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // CONNECTIVITY_ACTION and WIFI_STATE_CHANGED_ACTION are sticky broadcasts, so the receiver
        // normally runs right after this registration and starts the ad-code and billing work on
        // each start.
        registerConnectivityReceiver();

        markActivityVisible();

        // The home-key watcher runs only for Play Store installs that already have consent set,
        // since only those can get the app-open ad in onResume.
        if (StoreUtil.isPlayStoreAvailable(this) && AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            initHomeKeyWatcher();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart, so the receiver is registered only while the
        // activity is started.
        unregisterReceiver(connectivityReceiver);
        markActivityHidden();

        try {
            if (homeKeyWatcher != null) {
                homeKeyWatcher.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs about one second after any activity starts or stops. With no started activities left it
     * marks the app as in background, otherwise as foreground. Because every start and stop
     * reposts it, switching between two activities reschedules the check, and the list is seen
     * only after both have run.
     */
    public Runnable foregroundCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (visibleActivityNames.size() == 0) {
                BaseApplication.isInBackground = true;
            } else if (BaseApplication.isInBackground)
                BaseApplication.isInBackground = false;
        }
    };

    /**
     * Checks consent state only for Play Store installs; other installs go straight to
     * finishConsentFlow as non-EEA. For an EEA or unknown location, the stored Consent SDK status
     * decides whether a dialog is needed. A failed update completes the callback without changing
     * any preference.
     */
    public void requestConsentInfo() {
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            String[] publisherIds = {"YOUR_PUBLISHER_ID"};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    if (ConsentInformation.getInstance(BaseActivity.this)
                            .isRequestLocationInEeaOrUnknown()) {
                        // EEA user
                        handleEeaConsentStatus(consentStatus);
                    } else {
                        // non-EEA user
                        finishConsentFlow();
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    if (getConsentCallback() != null) {
                        getConsentCallback().onComplete();
                    }
                }
            });
        } else {
            finishConsentFlow();
        }
    }

    /**
     * Always builds a new client, replacing any existing one. After a successful setup, it
     * processes the cached in-app purchases. A failed setup or disconnection is ignored.
     */
    public void connectBillingAndRestore() {
        billingClient = BillingClient.newBuilder(BaseActivity.this)
                .setListener(BaseActivity.this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                    if (purchases != null) {
                        handlePurchases(purchases);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Records a non-EEA user with consent treated as set, then completes the callback.
     */
    private void finishConsentFlow() {
        AppPref.getInstance(BaseActivity.this).setValue("EEA_USER", false);
        AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", true);

        if (getConsentCallback() != null) {
            getConsentCallback().onComplete();
        }
    }

    /**
     * Loads the ad-unit configuration from the Realtime Database node named by the fourth
     * dot-separated part of the package name (for "a.b.c.d.e" the node is "d"). It races a
     * 5-second timer: if the timer ends first and no ad type is set yet, the defaults are loaded;
     * if the database answers first, the timer is cancelled.
     */
    private void fetchAdCodeFromFirebase() {
        Query adCodeQuery = firebaseDatabase.getReference(getPackageName().split("\\.")[3]);
        EventLogger.log("Data", "Event call");
        timeoutTimer = new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (BaseApplication.instance.getAdCodeModel().getAdtype().isEmpty()) {
                    loadDefaultAdCode();
                }
            }
        }.start();


        adCodeQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    cancelTimeoutTimer();
                    // The raw snapshot value is stored as JSON in AD_CODE_DATA. It is then parsed
                    // into AdCodeModel by going through JSON again, since getValue() returns maps
                    // and lists, not the model.
                    AppPref.getInstance(BaseActivity.this).setValue("AD_CODE_DATA", new Gson().toJson(dataSnapshot.getValue()));
                    BaseApplication.instance.setAdCodeModel(new Gson().fromJson(new Gson().toJson(dataSnapshot.getValue()), AdCodeModel.class));
                } catch (Exception e) {
                    // A value that cannot be parsed or stored falls back to the built-in defaults.
                    loadDefaultAdCode();
                }
                // The callback is completed after the parse attempt, whether or not it worked.
                if (getConsentCallback() != null) {
                    getConsentCallback().onComplete();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                cancelTimeoutTimer();
                EventLogger.log("Data", "Cancel call");
                // A cancelled read, for example on denied access, falls back to the defaults,
                // which also complete the callback.
                loadDefaultAdCode();
            }
        });
    }

    /**
     * Applies the state of each "ad_free" purchase to the preferences; other SKUs are ignored. An
     * unacknowledged completed purchase is acknowledged first, and its preferences are written in
     * onAcknowledgeResult. An acknowledged one removes ads at once. UNSPECIFIED turns ads back on
     * with consent set. PENDING only records that a purchase is waiting. The callback can run once
     * per matching purchase.
     */
    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if ("ad_free".equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                } else {
                    AppPref.getInstance(BaseActivity.this).setValue("EEA_USER", false);
                    // Once ads are removed, the consent flag is turned off, since no ads need
                    // consent.
                    AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", false);
                    AppPref.getInstance(BaseActivity.this).setValue("REMOVE_ADS_KEY", true);
                    deleteMessagingTokenIfAdFree();
                    if (getConsentCallback() != null) {
                        getConsentCallback().onComplete();
                    }
                }
            } else if ("ad_free".equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", true);
                AppPref.getInstance(BaseActivity.this).setValue("REMOVE_ADS_KEY", false);
                AppPref.getInstance(BaseActivity.this).setValue("IS_PURCHASE_PENDING", false);
            } else if ("ad_free".equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                AppPref.getInstance(BaseActivity.this).setValue("IS_PURCHASE_PENDING", true);
            }
        }
    }

    /**
     * Cancels the dialog before recording consent, so adConsentInProgress is already cleared when
     * the callback runs.
     */
    private void onAcceptClicked(Dialog dialog, CompleteCallback callbacks, View v) {
        dialog.cancel();
        acceptPersonalizedAds(callbacks);
    }

    /**
     * Records the non-personalized choice first and then cancels the dialog.
     */
    private void onNonPersonalizedClicked(CompleteCallback callbacks, Dialog dialog, View v) {
        acceptNonPersonalizedAds(callbacks);
        dialog.cancel();
    }

    /**
     * Closes the dialog and starts the ad-removal purchase. The consent callback then completes
     * from onPurchasesUpdated or onAcknowledgeResult.
     */
    private void onRemoveAdsClicked(Dialog dialog, View v) {
        dialog.cancel();
        onRemoveAdsRequested();
    }

    private void onLearnMoreClicked(Consent consent, View v) {
        openPrivacyPolicy(consent);
    }

    private void onConsentDialogDismissed(DialogInterface dialog1) {
        adConsentInProgress = false;
    }

    /**
     * A failed anonymous sign-in skips the database read and uses the default ad code.
     */
    private void onSignInComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            fetchAdCodeFromFirebase();
        } else {
            loadDefaultAdCode();
        }
    }

    /**
     * Only a successful acknowledgement removes ads and completes the callback. Any other result
     * leaves the preferences unchanged and the callback uncalled.
     */
    private void onAcknowledgeResult(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppPref.getInstance(BaseActivity.this).setValue("EEA_USER", false);
            AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", false);
            AppPref.getInstance(BaseActivity.this).setValue("REMOVE_ADS_KEY", true);
            AppPref.getInstance(BaseActivity.this).setValue("IS_PURCHASE_PENDING", false);
            deleteMessagingTokenIfAdFree();
            if (getConsentCallback() != null) {
                getConsentCallback().onComplete();
            }
        }
    }

    /**
     * Opens the Play purchase screen for the given details on this activity, using the shared
     * client.
     */
    private void launchPurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Listens for connectivity and Wi-Fi state changes. Each broadcast re-runs the receiver's
     * checks below.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * On each network broadcast, while ads are not removed, starts the ad-code fetch once per
     * process, guarded by the static AppConstants.adCodeFetchStarted flag. Then, if consent is not
     * yet set either, it makes sure a billing client exists and connects it, restoring purchases
     * after a successful setup. An already-ready client means a connection exists, so nothing more
     * is done here.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppPref.getInstance(BaseActivity.this).getValue("REMOVE_ADS_KEY", false)) {
                if (!AppConstants.adCodeFetchStarted) {
                    AppConstants.adCodeFetchStarted = true;
                    signInAndFetchAdCode();
                }
            }
            if (!AppPref.getInstance(BaseActivity.this).getValue("REMOVE_ADS_KEY", false) && !AppPref.getInstance(BaseActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
                // Creates the client only if querySkuDetails or connectBillingAndRestore has not
                // already done so.
                if (billingClient == null) {
                    billingClient = BillingClient.newBuilder(BaseActivity.this)
                            .setListener(BaseActivity.this)
                            .enablePendingPurchases()
                            .build();
                }
                if (!billingClient.isReady()) {
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                restorePurchases();
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                        }
                    });
                }
            }
        }
    };

    /**
     * Installs the built-in ad-unit set with type "Adx" and saves it under AD_CODE_DATA, the same
     * key the database path uses, so later reads see one format. It then completes the callback.
     */
    private void loadDefaultAdCode() {
        BaseApplication.instance.setAdCodeModel(new AdCodeModel("Adx", "YOUR_AD_MANAGER_UNIT_ID_1",
                "YOUR_ADMOB_UNIT_ID_1", "YOUR_ADMOB_UNIT_ID_2",
                "YOUR_ADMOB_UNIT_ID_3", "YOUR_ADMOB_UNIT_ID_1",
                "YOUR_AD_MANAGER_UNIT_ID_2", "YOUR_AD_MANAGER_UNIT_ID_3", "YOUR_AD_MANAGER_UNIT_ID_4",
                "YOUR_AD_MANAGER_UNIT_ID_2"));
        String adCodeString = new Gson().toJson(BaseApplication.instance.getAdCodeModel());
        AppPref.getInstance(BaseActivity.this).setValue("AD_CODE_DATA", adCodeString);
        if (getConsentCallback() != null) {
            getConsentCallback().onComplete();
        }
    }

    /**
     * Home and Recents both set the static adReloadPending flag, so the next onResume of any
     * activity shows an app-open ad. start() begins listening, and onStop or onDestroy stops it.
     */
    private void initHomeKeyWatcher() {
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyWatcher.Listener() {
            @Override
            public void onHomePressed() {
                adReloadPending = true;
            }

            @Override
            public void onRecentAppsPressed() {
                adReloadPending = true;
            }
        });
        homeKeyWatcher.start();
    }

    /**
     * Removes one entry for this class and reschedules the background check for one second later.
     */
    private void markActivityHidden() {
        visibleActivityNames.remove(getClass().getName());
        uiHandler.removeCallbacks(foregroundCheckRunnable);
        uiHandler.postDelayed(foregroundCheckRunnable, 1000);
    }

    /**
     * Adds this class name, then replaces any pending background check with a new one a second
     * later.
     */
    private void markActivityVisible() {
        visibleActivityNames.add(getClass().getName());
        uiHandler.removeCallbacks(foregroundCheckRunnable);
        uiHandler.postDelayed(foregroundCheckRunnable, 1000);
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            // Nulling the field makes later calls harmless no-ops.
            timeoutTimer = null;
        }
    }

    /**
     * With a ready client, an owned "ad_free" purchase removes ads, completes the callback and
     * returns without checking consent. A null purchase list completes the callback and still goes
     * on to requestConsentInfo. A list with no owned item goes to requestConsentInfo only. A
     * client that is not ready just completes the callback.
     */
    private void restorePurchases() {
        if (billingClient != null && billingClient.isReady()) {
            List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getSku().equals("ad_free") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", false);
                        AppPref.getInstance(BaseActivity.this).setValue("REMOVE_ADS_KEY", true);
                        deleteMessagingTokenIfAdFree();
                        if (getConsentCallback() != null) {
                            getConsentCallback().onComplete();
                        }
                        // Returning here skips requestConsentInfo, since a user without ads needs
                        // no consent.
                        return;
                    }
                }
            }else{
                if (getConsentCallback() != null) {
                    getConsentCallback().onComplete();
                }
            }
            requestConsentInfo();
        } else {
            if (getConsentCallback() != null) {
                getConsentCallback().onComplete();
            }
        }
    }

    /**
     * Records personalized consent with the Consent SDK and in preferences, reports button1 to the
     * server, then completes the callback.
     */
    private void acceptPersonalizedAds(CompleteCallback callbacks) {
        ConsentInformation.getInstance(BaseActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
        AppPref.getInstance(BaseActivity.this).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", false);
        postConsentSelection("button1");
        AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", true);
        if (callbacks != null) {
            callbacks.onComplete();
        }
    }

    private void onRemoveAdsRequested() {
        querySkuDetails();
    }

    /**
     * Opens the privacy-policy URL from the consent text in whatever app handles ACTION_VIEW.
     */
    private void openPrivacyPolicy(Consent consent) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(consent.getData().getAccount().getUrlPp())));
    }

    /**
     * Reports button2, stores non-personalized consent in the SDK and preferences, then completes
     * the callback.
     */
    private void acceptNonPersonalizedAds(CompleteCallback callbacks) {
        postConsentSelection("button2");
        ConsentInformation.getInstance(BaseActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", true);
        AppPref.getInstance(BaseActivity.this).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", true);
        if (callbacks != null) {
            callbacks.onComplete();
        }
    }

    /**
     * Deletes the Firebase messaging token only when REMOVE_ADS_KEY is already true. Every caller
     * sets that key just before calling.
     */
    private void deleteMessagingTokenIfAdFree() {
        if (AppPref.getInstance(BaseActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            FirebaseMessaging.getInstance().deleteToken();
        }
    }

    /**
     * Signs in anonymously when no Firebase user exists, then reads the ad code; an existing user
     * reads it at once. Any exception while getting the auth instance or signing in falls back to
     * the default ad code.
     */
    private void signInAndFetchAdCode() {
        try {
            firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth.getCurrentUser() == null) {
                firebaseAuth.signInAnonymously()
                        .addOnCompleteListener(task -> onSignInComplete(task));
            } else {
                fetchAdCodeFromFirebase();
            }
        } catch (Exception e) {
            loadDefaultAdCode();
        }
    }

    /**
     * Marks the user as EEA, then acts on the stored consent status. PERSONALIZED and
     * NON_PERSONALIZED are applied again and complete the callback. UNKNOWN fetches and shows the
     * consent dialog, unless one is already in progress.
     */
    private void handleEeaConsentStatus(ConsentStatus consentStatus) {
        AppPref.getInstance(BaseActivity.this).setValue("EEA_USER", true);
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            ConsentInformation.getInstance(BaseActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
            AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", true);
            if (getConsentCallback() != null) {
                getConsentCallback().onComplete();
            }
        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            ConsentInformation.getInstance(BaseActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            AppPref.getInstance(BaseActivity.this).setValue("ADS_CONSENT_SET_KEY", true);
            AppPref.getInstance(BaseActivity.this).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", true);
            if (getConsentCallback() != null) {
                getConsentCallback().onComplete();
            }
        } else if (consentStatus == ConsentStatus.UNKNOWN) {
            if (adConsentInProgress) {
                return;
            } else {
                fetchConsentAndShowDialog(getConsentCallback());
            }
        }
    }
}
