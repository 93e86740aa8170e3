/*
 * Drives the invite panel inside the xpanel. getCustomViewWithData inflates the view hidden,
 * starts an asynchronous parse of the component JSON and returns the view at once. When parsing
 * succeeds and the activity is still alive, the model is stored and the background, title and
 * invite code are pushed to the view, which makes it visible. Both click handlers read that stored
 * model: the detail click logs an event and opens the detail URL, and the share click logs an
 * event and builds one share entry per known platform channel.
 */
package com.didi.component.comp_xpanel.ctc.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.common.util.GLog;
import com.didi.component.common.util.GsonUtils;
import com.didi.component.comp_xpanel.ctc.model.CtcModel;
import com.didi.component.core.ComponentParams;
import com.didi.drouter.api.DRouter;
import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.didi.sdk.util.Utils;
import com.didi.sdk.webview.WebActivity;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CtcPresenter extends AbsCtcPresenter implements IGlobalXPanelAdapter {

    /**
     * Null until the async parse succeeds; until then both click handlers return without doing
     * anything.
     */
    private CtcModel mCtcModel;
    private BusinessContext mBizContext;
    private Activity mActivity;
    public CtcPresenter(ComponentParams params) {
        super(params);
        mBizContext = params.bizCtx;
        mActivity = params.getActivity();
    }

    @Override
    public void onShareClick() {
        // Drops taps that come too soon after the previous one, so repeated taps do not open
        // several share dialogs.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        showShareDialog();
    }

    @Override
    public void onDetailTextClick() {
        if (Utils.isFastDoubleClick()) {
            return;
        }

        if (mCtcModel != null && !TextUtils.isEmpty(mCtcModel.detailUrl)) {
            CountryInfo countryInfo = BusinessUtils.getCountryInfo(mBizContext);
            String detailUrl = mCtcModel.detailUrl;

            // Reads resourceid from the URL before TripCountry is added; it is null when the
            // parameter is absent and is logged as null.
            String resourceId = Uri.parse(detailUrl).getQueryParameter("resourceid");

            //add global omg
            Map<String, Object> map = new HashMap<>();
            map.put("uid", NationComponentDataUtil.getUid());
            map.put("city_id", NationComponentDataUtil.getLocCityId());
            map.put("country_code", NationComponentDataUtil.getLocCountry());
            map.put("resource_id", resourceId);

            GlobalOmegaUtils.trackEvent("fs_mgmXpanelDetail_sw", map);

            if (countryInfo != null) {
                String countryCode = countryInfo.getCountryIsoCode();
                detailUrl = Uri.parse(detailUrl).buildUpon().appendQueryParameter("TripCountry", countryCode).build().toString();
            }
            // Non-web links are opened through the router, web links in a WebActivity
            if (!detailUrl.startsWith("http:") && !detailUrl.startsWith("https:")) {
                DRouter.build(detailUrl).start(mContext);
            } else {
                // The web URL is wrapped in a web view model under the key web_view_model, and the
                // page slides in from the right; the cast on the following line needs mContext to
                // be an Activity.
                Intent startWeb = new Intent(mContext, WebActivity.class);
                startWeb.putExtra("web_view_model", GlobalWebUrl.buildWebViewModel(detailUrl));
                startActivity(startWeb);
                ((Activity) mContext).overridePendingTransition(R.anim.side_right_in, R.anim.anim_none);
            }
        }
    }

    private void showShareDialog() {
        // Without parsed share info, no event is logged and no dialog opens.
        if (mCtcModel == null || mCtcModel.ctcShareInfo == null) {
            return;
        }

        //add global omg
        Map<String, Object> map = new HashMap<>();
        map.put("uid", NationComponentDataUtil.getUid());
        // An empty detailUrl gives a null resourceId. The event then records an empty string,
        // while the share extras below receive the value as it is.
        String resourceId = TextUtils.isEmpty(mCtcModel.detailUrl)
                ? null : Uri.parse(mCtcModel.detailUrl).getQueryParameter("resourceid");
        map.put("resource_id", TextUtils.isEmpty(resourceId) ? "" : resourceId);
        GlobalOmegaUtils.trackEvent("fs_mgmXpanelShare_ck", map);

        CtcModel.CtcShareInfo ctcShareInfo = mCtcModel.ctcShareInfo;
        ArrayList<OneKeyShareInfo> shareInfoList = new ArrayList<>();
        // When there is no platform list, the share builder still receives an empty list.
        if (ctcShareInfo.platforms != null){
            SharePlatform sharePlatform;
            String shareLinkH5;
            for (CtcModel.Platform platform : ctcShareInfo.platforms) {
                int channel = platform.channel;
                sharePlatform = null;
                // Server channel codes map to share platforms. Codes without a case, such as 7 or
                // 10 to 15, leave the platform null, so the entry is logged and skipped.
                switch (channel) {
                    case 1:
                        sharePlatform = SharePlatform.WHATSAPP_PLATFORM;
                        break;
                    case 2:
                        sharePlatform = SharePlatform.FACEBOOK_PLATFORM;
                        break;
                    case 3:
                        sharePlatform = SharePlatform.TWITTER_PLATFORM;
                        break;
                    case 4:
                        sharePlatform = SharePlatform.COPY_LINK_PLATFORM;
                        break;
                    case 5:
                        sharePlatform = SharePlatform.LINE_PLATFORM;
                        break;
                    case 6:
                        sharePlatform = SharePlatform.MESSENGER_PLATFORM;
                        break;
                    case 8:
                        sharePlatform = SharePlatform.EMAIL_PLATFORM;
                        break;
                    case 9:
                        sharePlatform = SharePlatform.SYSTEM_MESSAGE;
                        break;
                    case 16:
                        sharePlatform = SharePlatform.VK_PLATFORM;
                        break;
                    default:
                        break;
                }

                if (sharePlatform == null) {
                    GLog.e("ctc", "sharePlatform == null, channel=" + channel);
                    continue;
                }

                String shareLink = ctcShareInfo.shareLink;
                if (shareLink != null) {
                    shareLinkH5 = shareLink.contains("?")? shareLink + "&" : shareLink + "?";
                    shareLinkH5 = shareLinkH5 + "shareChannel=" + platform.name;
                }else {
                    // A null link stays null for both the share URL and the SMS text.
                    shareLinkH5 = shareLink;
                }

                OneKeyShareInfo shareInfo = new OneKeyShareInfo();
                shareInfo.platform = sharePlatform;
                shareInfo.title = ctcShareInfo.title;
                shareInfo.content = ctcShareInfo.content;
                shareInfo.url = shareLinkH5;
                shareInfo.smsMessage = shareLinkH5;
                HashMap<String, String> extraInfo = new HashMap<>();
                extraInfo.put("resource_id", resourceId);
                shareInfo.extra = extraInfo;

                shareInfoList.add(shareInfo);
            }
        }

        // The result callbacks are empty, so cancel, success and error all end silently; mActivity
        // must be a FragmentActivity for the cast.
        ShareBuilder.buildShare((FragmentActivity) mActivity, shareInfoList, new ICallback.IPlatformShareCallback() {
            @Override
            public void onCancel(SharePlatform platform) {
            }

            @Override
            public void onComplete(SharePlatform platform) {
            }

            @Override
            public void onError(SharePlatform platform) {
            }
        });
    }

    @Override
    public View getCustomViewWithData(JSONObject xpanelComponent, JSONObject payload) {
        // Inflates the view and leaves it invisible, so the panel stays hidden until parsed data
        // arrives and a setter calls show.
        mView.inflateView();
        CtcModel.parse(xpanelComponent, new GsonUtils.OnFromJsonListener<CtcModel>() {
            @Override
            public void onSuccess(CtcModel ctcModel) {
                GLog.i("hzd", "parse CtcModel success.");

                // The parse result can arrive after the activity has started closing; in that case
                // nothing is stored or shown. isDestroyed exists only from API 17, which is why
                // the version check comes first.
                if (mActivity == null
                        || mActivity.isFinishing()
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())
                ) {
                    GLog.e("CtcPresenter", "mActivity is finishing...");
                    return;
                }

                // Stored before the setters run, so clicks on the now visible panel find the
                // model.
                mCtcModel = ctcModel;

                setBackground(ctcModel.backgroundUrl);
                setContent(ctcModel.title);
                setInviteCode(ctcModel.inviteCode);
            }

            @Override
            public void onFail() {
                GLog.e("hzd", "parse CtcModel failed.");
            }
        });

        // Returned right away, before parsing finishes; the callback fills in the content later.
        return mView.getView();
    }
}
