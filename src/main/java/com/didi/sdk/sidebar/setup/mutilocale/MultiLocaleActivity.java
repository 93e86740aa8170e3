/*
 * A screen that lists supported locales, lets the user pick one and switches the app language.
 * onCreate builds the adapter from MultiLocaleStore's list, drops zh-CN unless a remote switch
 * allows it, and checks the current locale. Row taps only move the check, tracked by
 * selectedIndex, which the click handler, resetSelected and updateLocale all share. The title
 * bar's right button confirms: it closes if nothing changed, rolls back when offline, and switches
 * locally if the profile language already matches. Otherwise it uploads first and switches only on
 * errno 0, with hasSwitched blocking confirms while a request is pending.
 */
package com.didi.sdk.sidebar.setup.mutilocale;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.global.loading.app.AbsLoadingActivity;
import com.didi.product.global.R;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.GlobalApolloUtils;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.usercenter.api.UserCenterFacade;
import com.didi.usercenter.entity.UserInfo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultiLocaleActivity extends AbsLoadingActivity {

    private final static String TAG = "multilocale-debug";

    /**
     * Time in milliseconds of the last confirm tap, whether accepted or debounced.
     */
    private long lastClickTime;

    private static Logger log = LoggerFactory.getLogger(MultiLocaleActivity.class.getSimpleName());
    private ListView listView;
    protected MutiLanguageAdapter adapter;
    /**
     * Index into the adapter data of the checked row, set by resetSelected and row taps and read
     * on confirm; it stays unchanged when no row matches the current locale.
     */
    protected int selectedIndex;
    private MultiLocaleHelper localeHelper;
    private CommonTitleBar titleBar;
    /**
     * True only while a language upload is in flight; it is set before the request and cleared in
     * both callbacks.
     */
    private boolean hasSwitched;
    /**
     * Set in onDestroy so that late callbacks skip hideLoading.
     */
    private boolean isDestory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        log.debug("MultiLocaleActivity oncreate ...........");
        // Android requires window features to be requested before setContentView, so this order
        // matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.common_status_background));
        setContentView(R.layout.f_multi_lang);

        localeHelper = MultiLocaleStore.getInstance().getLocaleHelper();
        // Must run before setAdapter below, because initData creates the adapter.
        initData();
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        handleOnItemClick();
        initTitle();
        overridePendingTransition(R.anim.slide_in,  R.anim.slide_out);
        trackSwitchLangPageShow();
    }

    /**
     * Sends a page-show event with the device default locale as language-country, such as "en-US",
     * plus the app's current locale code; local_lang is omitted when no default locale is
     * returned.
     */
    private void trackSwitchLangPageShow() {
        Map<String,Object> params = new HashMap<>();
        Locale defaultLocale = MultiLocaleUtil.getDefaultLocale();
        if (defaultLocale != null) {
            params.put("local_lang", defaultLocale.getLanguage() + "-" + defaultLocale.getCountry());
        }
        params.put("current_lang", MultiLocaleStore.getInstance().getLocaleCode());
        OmegaSDK.trackEvent("gp_switch_lang_sw", params);
    }

    /**
     * Changes the given list in place and returns it, removing at most the first zh-CN entry. The
     * break stops the loop after the removal shifts later indexes. Example: [en-US, zh-CN, es-MX]
     * becomes [en-US, es-MX].
     */
    private List<LocaleModel> apolloLanguageFilter(List<LocaleModel> list) {
        boolean supportZhCN = GlobalApolloUtils.getGlobalPassengerZhCnSwitch();
        if (supportZhCN) {
            return list;
        }
        for (int i = 0; i< list.size(); i++) {
            LocaleModel model= list.get(i);
            if ("zh-CN".equals(model.localeTag)) {
                list.remove(i);
                break;
            }
        }

        return list;
    }

    private void initData() {
        List<LocaleModel> list = MultiLocaleStore.getInstance().getSupportedLocaleList(true);
        list = apolloLanguageFilter(list);
        // The hook receives the filtered list before the adapter wraps it.
        MultiLocaleUtil.onIntercepteLocaleData(this,list);
        adapter = new MutiLanguageAdapter(list, getApplicationContext());
        resetSelected();
    }

    /**
     * Clears every flag, then checks the first row whose localeTag equals the store's current code
     * and records its index. It also rolls the UI back after an offline or failed switch. Each
     * localeTag must be non-null, since equals is called on it.
     */
    protected void resetSelected() {
        if (adapter == null) {
            return;
        }
        List<LocaleModel> data = adapter.getData();
        if (data == null) {
            return;
        }
        for (LocaleModel model : data) {
            model.isSelected = false;
        }
        for (int i = 0, size = data.size(); i < size; i++) {
            LocaleModel model = data.get(i);
            if (model.localeTag.equals(MultiLocaleStore.getInstance().getLocaleCode())) {
                model.isSelected = true;
                selectedIndex = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void handleOnItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AutoTrackHelper.trackViewOnClick(parent, view, position);
                // Tapping the already checked row does nothing; no request is made until confirm.
                if (position == selectedIndex) {
                    return;
                }
                adapter.getItem(position).isSelected = true;
                adapter.getItem(selectedIndex).isSelected = false;
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initTitle() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.getMiddleTv().setTypeface(Typeface.DEFAULT_BOLD);
        titleBar.setRightText(R.string.sidebar_finish);
        titleBar.setTitle(R.string.multi_language_title);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                back();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Debounce rapid repeated taps
                if (System.currentTimeMillis() - lastClickTime <= 600L) {
                    // The window is refreshed on each ignored tap. With taps at 1000, 1500 and
                    // 2000 ms, the second and third are both dropped, so steady rapid tapping
                    // keeps extending it.
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                // Ignores confirms while an upload started by updateLocale is still pending.
                if (hasSwitched) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // If the chosen locale equals the current one, the screen just closes with no
                // request.
                if (MultiLocaleStore.getInstance().getLocaleCode().equals(adapter.getItem(selectedIndex).localeTag)) {
                    finish();
                    return;
                }
                if (!NetUtil.isAvailable(getApplicationContext())) {
                    ToastHelper.showShortInfo(MultiLocaleActivity.this, getString(R.string.no_net));
                    // Offline, the check returns to the current locale rather than leaving an
                    // unapplied choice.
                    resetSelected();
                    return;
                }
                trackSwitchLangBtnClick(adapter.getItem(selectedIndex).localeTag);
                switchLang();
            }
        });
        titleBar.setRightTextColor(0xff666666);
    }

    /**
     * Like the page-show event, with target_lang added for the chosen locale.
     */
    private void trackSwitchLangBtnClick(String targetLocal) {
        Map<String,Object> params = new HashMap<>();
        Locale defaultLocale = MultiLocaleUtil.getDefaultLocale();
        if (defaultLocale != null) {
            params.put("local_lang", defaultLocale.getLanguage() + "-" + defaultLocale.getCountry());
        }
        params.put("current_lang", MultiLocaleStore.getInstance().getLocaleCode());
        params.put("target_lang", targetLocal);
        OmegaSDK.trackEvent("gp_switch_lang_btn_ck",params);
    }

    /**
     * An overridable entry point whose default just runs updateLocale.
     */
    protected void switchLang() {
        updateLocale();
    }

    /**
     * Applies the locale through the helper, then goes to the main activity. Both the
     * profile-match path and the server-success path end here.
     */
    private void update(String locale) {
        localeHelper.switchLocale(getApplicationContext(), locale);
        MultiLocaleUtil.toMainActivity(this);
        log.debugEvent(TAG, TAG, "updateLocale locale success!");
    }

    protected void updateLocale() {
        final String locale = adapter.getItem(selectedIndex).localeTag;
        log.debugEvent(TAG, TAG, "updateLocale locale = " + locale);
        UserInfo userInfo = UserCenterFacade.getIns().getUserInfo(this);
        // Skips the server when the profile language already matches, ignoring case. For example,
        // profile "en-us" with selected "en-US" switches locally only.
        if(userInfo != null && !TextUtils.isEmpty(locale) && locale.equalsIgnoreCase(userInfo.getLang())){
            log.debugEvent(TAG, TAG, " locale same to servier = ");
            update(locale);
            return;
        }
        showMaskLayerLoading();
        // Records the code being uploaded; both callbacks reset it to "".
        MultiLocaleStore.getInstance().setUploadLocaleCode(locale);
        hasSwitched = true;
        MultiLocaleHelper.updateLocale2Server(locale, getApplicationContext(), new RpcService.Callback<BaseObject>() {
            @Override
            public void onSuccess(BaseObject object) {
                hasSwitched = false;
                MultiLocaleStore.getInstance().setUploadLocaleCode("");
                // Only errno 0 counts as success. Any other value shows the no-network toast,
                // resets the selection and tracks the errno as a string.
                if (object.errno == 0) {
                    update(locale);
                } else {
                    log.debugEvent(TAG, TAG, "sufix updateLocale locale success faile!");
                    ToastHelper.showShortInfo(MultiLocaleActivity.this, getString(R.string.no_net));
                    resetSelected();
                    Map<String,Object>map= new HashMap<>();
                    map.put("errMsg", object.errno+"");
                    OmegaSDK.trackEvent("tong_p_x_changeLanguage_error", map);
                }
                // Hiding the loading view is skipped once the activity is destroyed.
                if (!isDestory) {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Mirrors the error branch of onSuccess, but tracks "network error" instead of an
                // errno.
                hasSwitched = false;
                ToastHelper.showShortInfo(MultiLocaleActivity.this, getString(R.string.no_net));
                MultiLocaleStore.getInstance().setUploadLocaleCode("");
                resetSelected();
                if (!isDestory) {
                    hideLoading();
                }
                log.debugEvent(TAG, TAG, "updateLocale locale success failed!");
                Map<String,Object>map= new HashMap<>();
                map.put("errMsg", "network error");
                OmegaSDK.trackEvent("tong_p_x_changeLanguage_error", map);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity gone so that pending upload callbacks skip hideLoading.
        isDestory = true;
        overridePendingTransition(R.anim.slide_in,  R.anim.slide_out);
    }

    /**
     * Finishes with no enter animation and only the slide-out exit.
     */
    protected void back() {
        finish();
        overridePendingTransition(0, com.didi.passenger.sdk.R.anim.slide_out);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then back() applies the slide-out transition.
        super.onBackPressed();
        back();
    }

    @Override
    public View getFallbackView() {
        return titleBar;
    }
}
