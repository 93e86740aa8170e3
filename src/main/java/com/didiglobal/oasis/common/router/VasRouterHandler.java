/*
 * Handles a router URI that may switch the home role and may carry a ride-confirm payload. A role
 * switch is honored only while the top visible fragment is the home template or the welcome page;
 * otherwise handling stops. For scene RIDE_CONFIRM_JUMP, the start and destination addresses are
 * converted and the start's blank names are filled with the current-location text. Both addresses
 * go into DestRecCache with the payment data before an update event is published. Any exception,
 * including malformed params JSON, is caught and only printed.
 */
package com.didiglobal.oasis.common.router;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.global.lib.common.util.ConvertUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.GSonUtil;
import com.didiglobal.oasis.common.cache.DestRecCache;
import com.didiglobal.oasis.common.utils.FragmentUtils;
import com.quavaro.R;

import org.json.JSONObject;

public class VasRouterHandler implements IRouterHandler {
    public static final String SCENE_RIDE_CONFIRM_JUMP = "RIDE_CONFIRM_JUMP";

    @Override
    public void handle(Request request, Result result) {
        try {
            Uri uri = request.getUri();
            String switchRole = uri.getQueryParameter("switchRole");
            //切换角色只在首页或欢迎页生效，否则直接结束处理
            if ("1".equals(switchRole)) {
                String role = uri.getQueryParameter("role");
                // Matching is by substring of the class name, so any fragment class whose name
                // contains either word qualifies.
                final Fragment topVisibleFragment = FragmentUtils.getTopVisibleFragment();
                if (topVisibleFragment != null && (topVisibleFragment.getClass().getName().contains("VasHomeTemplateFragment")
                        || topVisibleFragment.getClass().getName().contains("WelcomeWebFragment"))) {
                    // driver publishes 1 and passenger publishes 0. Any other role publishes
                    // nothing, yet processing still continues to the params below.
                    if ("driver".equals(role)) {
                        BaseEventPublisher.getPublisher().publish("vas_event_home_switch_role", 1);
                    } else if ("passenger".equals(role)) {
                        BaseEventPublisher.getPublisher().publish("vas_event_home_switch_role", 0);
                    }
                } else {
                    return;
                }
            }

            String paramJsonStr = uri.getQueryParameter("params");
            // new JSONObject throws on malformed text, which the outer catch absorbs. An absent
            // params value leaves scene empty and skips the rest.
            JSONObject paramJson = TextUtils.isEmpty(paramJsonStr) ? null : new JSONObject(paramJsonStr);
            String scene = paramJson == null ? "" : paramJson.optString("scene");
            //携带参数说明要直接下单跳转
            if (!TextUtils.isEmpty(paramJsonStr) && paramJson != null) {
                if (SCENE_RIDE_CONFIRM_JUMP.equals(scene)) {
                    JSONObject sdaringObj = paramJson.optJSONObject("staring");
                    JSONObject destinationObj = paramJson.optJSONObject("destination");
                    Address staring = convert(sdaringObj);
                    // Names are filled only for a start with both coordinates non-zero and a
                    // non-null context, and a literal "null" string counts as blank. Example:
                    // displayName "null" becomes the current-location text.
                    if (staring != null && staring.getLatitude() != 0 && staring.getLongitude() != 0 && request.getContext() != null) {
                        String currentRes = request.getContext().getResources().getString(R.string.global_sug_current_location);
                        if (TextUtils.isEmpty(staring.getDisplayName()) || "null".equals(staring.getDisplayName())) {
                            staring.setDisplayName(currentRes);
                        }
                        if (TextUtils.isEmpty(staring.getAddress()) || "null".equals(staring.getAddress())) {
                            staring.setAddress(currentRes);
                        }
                        if (TextUtils.isEmpty(staring.getFullName()) || "null".equals(staring.getFullName())) {
                            staring.setFullName(currentRes);
                        }
                    }
                    // The destination gets no name filling, and either address is null when its
                    // JSON key is absent.
                    Address destination = convert(destinationObj);
                    DestRecCache.getInstance(request.getContext()).setCache(staring, destination);
                    //支付信息
                    int pay_type = paramJson.optInt("pay_type", -1);
                    String card_index = paramJson.optString("card_index");
                    DestRecCache.getInstance(request.getContext()).setPayment(pay_type, card_index);

                    BaseEventPublisher.getPublisher().publish("vas_update_dest_rec_info");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Address convert(JSONObject obj) {
        if (obj == null) return null;
        // Maps the JSON onto Address with Gson. It then backfills cityId from "city_id" when
        // cityId is zero or negative, passing -1 as the fallback to string2Int, and fills poiId
        // from "poi_id" when it is empty.
        Address dest = GSonUtil.objectFromJson(obj.toString(), Address.class);
        if (dest != null && dest.getCityId() <= 0) {
            dest.setCityId(ConvertUtil.string2Int(obj.optString("city_id"), -1));
        }
        if (dest != null && TextUtils.isEmpty(dest.poiId)) {
            dest.poiId = obj.optString("poi_id");
        }
        return dest;
    }
}
