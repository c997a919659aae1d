/*
 * Inflates each listed layout under the app theme in Robolectric. For every id the code binds, it
 * checks that a view with that id exists and is an instance of the expected class. Each LAYOUTS
 * row pairs a layout resource name with space-separated id:type pairs. type() resolves the type
 * codes through SHORT or a prefix rule, and res() turns resource names into ints by reflection on
 * the generated R classes. Two layouts get extra checks: the native-ad layouts must have a
 * NativeAdView root, and the main screen's drawer menu must hold the items the code looks up.
 */
package com.cyvelia.big.keyboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout the code uses inflates, and each view id it binds is there with the type it casts to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    /**
     * Toolbar ids shared by several screens. The trailing space lets another pair list follow
     * directly; without it, the last pair and the next one would merge into a single token when
     * the string is split on spaces.
     */
    private static final String TB = "tvToolbarTitle:T ivBack:I rlAds:R ";
    /**
     * Both theme item layouts use this list, so they must bind the same ids with the same types.
     */
    private static final String ITEM = "theme_image:Q ivEdit:I ivDelete:I ivSelectTheme:I "
            + "tvThemeName:T clBottom:C cvMain:K";
    /**
     * The media view goes through the g prefix and resolves to
     * com.google.android.gms.ads.nativead.MediaView. ad_stars goes through w and resolves to
     * android.widget.RatingBar.
     */
    private static final String NATIVE = "ad_media:gnativead.MediaView ad_headline:t ad_body:t ad_call_to_action:T "
            + "ad_app_icon:i ad_price:t ad_stars:wRatingBar ad_store:t ad_advertiser:t";
    /**
     * Each row is {layout name, pairs}. Names must match R.layout and R.id field names exactly,
     * because res() looks them up by field name and a typo ends the test with an exception. Pairs
     * are separated by exactly one space; a double space yields an empty pair, which also ends in
     * an exception. Code V resolves to android.view.View, which any view satisfies, so it checks
     * presence only.
     */
    private static final String[][] LAYOUTS = {
            {"activity_splash", "tvAppVersion:t"},
            {"activity_main", "ivInApp:I tvToolbarTitle:T ivEnd:I tbMain:O navView:="
                    + "com.google.android.material.navigation.NavigationView drawerLayout:=androidx.drawerlayout.widget.DrawerLayout "
                    + "flNativeAd:F llMain:L clMainAdsFree:C ivAppInfo:I "
                    + "ivTheme:V ivThemeAdsFree:V ivSetting:V ivSettingAdsFree:V"},
            {"activity_permission", "ivPermission:I tvPermissionMsg:T tvPermissionMsg2:T clSelect:V"},
            {"activity_demo", "ivLogo:I tvName:T tvDescription:T tvNavigate:T tvSkip:V"},
            {"activity_exit", "btnYes:=androidx.appcompat.widget.AppCompatButton btnNo:=androidx.appcompat.widget.AppCompatButton rlContent:R rlExitActivityRoot:R "
                    + "rlPolicy:R rlAdLayout:R ivAds1:i ivAds2:i ivAds3:i "
                    + "ivAds4:i tvAds1:t tvAds2:t tvAds3:t tvAds4:t llAds1:L "
                    + "llAds2:L llAds3:L llAds4:L llHorizontal1:L llHorizontal2:L"},
            {"activity_advertisement", "rvAdvertise:Y rlAdsbyAdtorque:R llEmptyViewMain:L"},
            {"activity_webview_all", "tvToolbarTitle:T tbMain:O wvAll:=android.webkit.WebView"},
            {"activity_information", "viewPager:=androidx.viewpager.widget.ViewPager rlAds:R llDots:L "
                    + "llBottom:L tvPrevious:t tvNext:t tvSkip:T ivPoint1:I "
                    + "ivPoint2:I ivPoint3:I ivPoint4:I"},
            {"activity_edit_theme", TB + "theme_image:Q cvBgColor:K cvColorOfKeys:K cvFontColor:K "
                    + "cvHighlightColor:K cvTextColor:K cvSystemKeyColor:K cvExtraKeys:K tvSave:V"
                    + " colorPicker1:P colorPicker2:P colorPicker3:P colorPicker4:P"
                    + " colorPicker5:P colorPicker6:P colorPicker7:P"},
            {"activity_theme", "tvToolbarTitle:T ivBack:V rvTheme:Y rvThemeAdsFree:Y "
                    + "clNewTheme:C clNewThemeAdsFree:V llTheme:L clThemeAdsFree:C flNativeAd:F"},
            {"activity_touch_effect", TB + "tvSound:T tvVibration:T tvLongTouch:T swHighLightKey:S "
                    + "swSound:S swVibration:S sbSound:B sbVibration:B sbLongTouch:B"},
            {"activity_type_of_key", TB + "rvTheme:Y"},
            {"activity_input_language", TB + "rvInputLanguage:Y llEmptyViewMain:L pbProgress:wProgressBar"},
            {"activity_keyboard_view", TB + "tbMain:O tvKeyboardSize:T tvFontSize:T swCapitalLatte:S "
                    + "swBoldType:S swShowNumber:S sbKeyboardSize:B sbFontSize:B"},
            {"activity_settings", TB + "tbMain:O swEmoji:S cvInputLanguage:V cvTypeOfKey:V cvKeyboardView:V cvTouchEffect:V"},
            {"dialog_user_consent", "tvTitle:t tvCare:t tvNonPersonalize:t tvAskToContinue:t tvDesc:t "
                    + "tvLearnMore:t tvPrivacyTitle:t tvContinue:t tvInApp:t cvNonPersonalize:K cvInApp:K"},
            {"dialog_keyboard_permission", "tvAllow:T"},
            {"dialog_delete_theme", "ivIcon:I tvDialogTitle:T tvDeleteMsg:T tvYes:T tvNo:T"},
            {"dialog_buy_adfree_pending", "tvBuy:T"},
            {"dialog_update_check_temp", "tvUpdateNow:t tvLater:t"},
            {"dialog_internet_connection", "ivClose:I"},
            {"dialog_navigate_playstore", "ivAdvAppLogo:I tvAdvAppName:T tvAdvDescription:T tvYes:T tvNo:T"},
            {"dialog_external_permisions", "tvAllow:t tvSkip:t tvPermissionMsg:t tvPurposePermissionMsg:t"},
            {"item_theme", ITEM},
            {"item_theme_ads_free", ITEM},
            {"item_key_shape", "theme_image:Q ivSelect:I tvKeyName:T"},
            {"item_language", "ivLanguageColor:I tvLanguageName:T ivSelect:I"},
            {"item_advertise", "ivAppLogo:i tvAppName:t"},
            {"fragment_introdution", "ivImageCenter:I tvMessage:T"},
            {"layout_demo_banner", "rlMain:R ivLogo:i tvDescription:T tvName:T tvNavigate:T"},
            {"ad_unified_big", NATIVE},
            {"ad_unified_inside", NATIVE},
            {"ads_layout", "lin_image_ads:L adView:gAdView ads_price_keyboard:L ads_price_textview:t "
                    + "ads_price_textview2:t ads_title_price_textview:t adsTextView:t"},
            {"color_rgb_text_view", "textView:wEditText"},
    };

    /** One-letter types; any other is "w" + an android.widget name, "g" + an ads name, or "=" + a full name. */
    private static final String[] SHORT = {
            "T=androidx.appcompat.widget.AppCompatTextView", "I=androidx.appcompat.widget.AppCompatImageView",
            "t=android.widget.TextView", "i=android.widget.ImageView", "R=android.widget.RelativeLayout",
            "L=android.widget.LinearLayout", "C=androidx.constraintlayout.widget.ConstraintLayout",
            "K=androidx.cardview.widget.CardView", "S=androidx.appcompat.widget.SwitchCompat",
            "B=androidx.appcompat.widget.AppCompatSeekBar", "F=android.widget.FrameLayout",
            "P=com.cyvelia.big.keyboard.keyboard.ColorPickerView", "Q=com.cyvelia.big.keyboard.keyboard.ThemePreviewImage",
            "Y=com.common.module.view.CustomRecyclerView", "O=androidx.appcompat.widget.Toolbar", "V=android.view.View"};

    /**
     * A code found in SHORT wins. Entries there are one character, then '=', then the class name,
     * so substring(2) is the name. Matching on t + "=" keeps a longer code from matching a
     * one-letter entry. Otherwise the first character picks a prefix and the rest is the name:
     * "wRatingBar" gives android.widget.RatingBar, "gAdView" gives
     * com.google.android.gms.ads.AdView, and "=android.webkit.WebView" stays as is because '='
     * adds no prefix.
     */
    private static Class<?> type(String t) throws ClassNotFoundException {
        for (String s : SHORT) {
            if (s.startsWith(t + "=")) return Class.forName(s.substring(2));
        }
        String p = t.substring(1);
        return Class.forName(t.charAt(0) == 'w' ? "android.widget." + p : t.charAt(0) == 'g' ? "com.google.android.gms.ads." + p : p);
    }

    /**
     * Reads a public static int field of a generated R class by its name; getInt(null) works
     * because the field is static.
     */
    private static int res(Class<?> c, String name) throws Exception {
        return c.getField(name).getInt(null);
    }

    @Test
    public void everyLayoutHasTheViewsTheCodeBinds() throws Exception {
        // Inflating under the app's own theme lets theme attributes referenced by the layouts
        // resolve as they do in the running app.
        ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        for (String[] row : LAYOUTS) {
            // A fresh parent per layout keeps findViewById to this layout alone. Attaching with
            // attachToRoot true also lets a layout whose root is a merge tag inflate.
            LinearLayout parent = new LinearLayout(ctx);
            LayoutInflater.from(ctx).inflate(res(R.layout.class, row[0]), parent, true);
            for (String pair : row[1].split(" ")) {
                String[] p = pair.split(":");
                // findViewById returns the first match in depth-first order, so if an id appears
                // twice only that first view is checked.
                View v = parent.findViewById(res(R.id.class, p[0]));
                assertNotNull(row[0] + " has no " + p[0], v);
                // isInstance accepts subclasses of the expected class. The message names the class
                // actually found, to show what was inflated instead.
                assertTrue(row[0] + ": " + p[0] + " is " + v.getClass().getName(), type(p[1]).isInstance(v));
            }
            // The parent's first child is the inflated layout root.
            if (row[0].startsWith("ad_unified")) {
                assertTrue(row[0] + " root", parent.getChildAt(0) instanceof com.google.android.gms.ads.nativead.NativeAdView);
            }
            if (row[0].equals("activity_main")) {
                // The drawer's menu items are found by id, so each name must exist in R.id and in
                // the menu the NavigationView inflated.
                NavigationView nav = parent.findViewById(R.id.navView);
                for (String item : "navRateApp navShareApp addFreeVersion navLicenceAndCredits navPrivacyPolicy navUserConsent navCheckUpdate".split(" ")) {
                    assertNotNull("menu has no " + item, nav.getMenu().findItem(res(R.id.class, item)));
                }
            }
        }
    }
}
