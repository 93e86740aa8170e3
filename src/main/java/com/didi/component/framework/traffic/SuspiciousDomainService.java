/*
 * A JobIntentService that reports suspicious request URLs as tracking events. enqueueWork packs
 * the URL details into an Intent with a fixed action and job id. onHandleWork runs later on the
 * service's worker thread: it rebuilds the values, adds the current activity and visible fragment,
 * and adds the host's IP when one can be resolved. Resolved IPs are cached by host in a static map
 * shared by all work items for the life of the process.
 */
package com.didi.component.framework.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.component.common.util.GLog;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.util.DebugUtils;
import com.didi.travel.psnger.utils.OmegaUtils;
import com.google.gson.Gson;

import didihttpdns.HttpDnsManager;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可疑域名处理
 */
public class SuspiciousDomainService extends JobIntentService {
    private static final String WORK_TAG = "tag";
    private static final String WORK_FROM = "from";
    private static final String WORK_URL = "url";
    private static final String WORK_WEBVIEW_URL = "webViewUrl";
    private static final String WORK_TRACE_ID = "traceId";

    /**
     * onHandleWork ignores any intent whose action differs from this one.
     */
    private static final String WORK_ACTION = "com.didi.component.framework.traffic.sds_action";

    /**
     * JobIntentService expects the same job id on every enqueue for one service class.
     */
    private static final int JOB_ID = 20200220;

    private static final String TAG = "SuspiciousDomainService";

    /**
     * Only non-empty IPs are stored, which matters because ConcurrentHashMap rejects null values,
     * and entries are never removed.
     */
    private static Map<String, String> sIPHostMap = new ConcurrentHashMap<>();

    public static void enqueueWork(Context context, String tag, String from, String url, String webViewUrl, String traceId) {
        Intent intent = new Intent(WORK_ACTION);
        intent.putExtra(WORK_TAG, tag);
        intent.putExtra(WORK_FROM, from);
        intent.putExtra(WORK_URL, url);
        intent.putExtra(WORK_WEBVIEW_URL, webViewUrl);
        intent.putExtra(WORK_TRACE_ID, traceId);

        enqueueWork(context, intent);
    }

    private static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SuspiciousDomainService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null && TextUtils.equals(intent.getAction(), WORK_ACTION)) {
            String tag = intent.getStringExtra(WORK_TAG);
            String from = intent.getStringExtra(WORK_FROM);
            String url = intent.getStringExtra(WORK_URL);
            String webViewUrl = intent.getStringExtra(WORK_WEBVIEW_URL);
            String traceId = intent.getStringExtra(WORK_TRACE_ID);

            Map<String, Object> params = new HashMap<>();
            params.put("tag", tag);
            params.put("from", from);
            params.put("url", url);
            // getPageInfo yields "" when no activity is known or the lookup throws.
            params.put("domain_page", getPageInfo());
            params.put("webview_url", webViewUrl);
            params.put("trace", traceId);

            // The "ip" key is left out when the host is missing or resolution fails.
            String ip = getIp(tag, url);
            if (!TextUtils.isEmpty(ip)) {
                params.put("ip", ip);
            }

            if (DebugUtils.isDebug()) {
                // The whole parameter map is dumped as JSON in debug builds only.
                SystemUtils.log(Log.DEBUG, TAG, "可疑域名埋点参数为：" + new Gson().toJson(params), null, SuspiciousDomainService.class.getName(), 88);
            }

            OmegaUtils.trackEvent("global_traffic_monitor_suspicious_domain", params);
        }
    }

    /**
     * 获得页面信息
     */
    private String getPageInfo() {
        String pageInfo = "";
        try {
            Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
            if (activity == null) {
                return pageInfo;
            }

            Fragment visibleFragment = getTopFragment(activity);
            if (visibleFragment == null) {
                // With no visible fragment, only the activity's canonical name is reported.
                return activity.getClass().getCanonicalName();
            }

            // Gives "ActivityName##" followed by the fragment's toString().
            pageInfo = activity.getClass().getCanonicalName() + "##" + visibleFragment.toString();
        } catch (Exception e) {

        }

        return pageInfo;
    }

    /**
     * 获得当前显示的Fragment
     */
    private Fragment getTopFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }

        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fm == null) {
            return null;
        }

        List<Fragment> fragments = fm.getFragments();
        if (fragments == null || fragments.size() <= 0) {
            return null;
        }

        // Scans from the end of the list, so the last added fragment that is visible wins.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // A fragment counts only when it is both visible and has its user-visible hint set.
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }

        return null;
    }

    /**
     * 获取IP和host对应关系
     */
    private String getIp(String tag, String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return "";
            }

            //先从缓存中获取
            String ip = sIPHostMap.get(host);
            // A cached host skips DNS entirely.
            if (!TextUtils.isEmpty(ip)) {
                return ip;
            }

            // An empty lookup result is not cached, so the host is looked up again on the next
            // work item.
            ip = host2IP(tag, host);
            if (!TextUtils.isEmpty(ip)) {
                sIPHostMap.put(host, ip);
            }

            return ip;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private String host2IP(String tag, String host) throws UnknownHostException {
        // Tags containing "DidiHttp" resolve through HttpDnsManager, and any other tag uses system
        // DNS.
        if (!TextUtils.isEmpty(tag) && tag.contains("DidiHttp")) {
            String ip = HttpDnsManager.getInstance().lookup(host);
            GLog.d(TAG, String.format("didihttp request hostname is [%s] and ip is [%s]", host, ip));
            return ip;
        } else {
            // getByName blocks on DNS and throws UnknownHostException on failure, which getIp
            // catches and turns into "".
            InetAddress ipAddress = InetAddress.getByName(host);
            String ip = ipAddress.getHostAddress();
            GLog.d(TAG, String.format("other http request hostname is [%s] and ip is [%s]", host, ip));
            return ip;
        }
    }
}
