/*
 * Supplies the audio recorder with everything it needs for in-trip recording. This covers the app
 * context, segment and expiry timings, the current order id, user identity, the product id, an
 * extra JSON payload and the upload endpoint. It is registered as an AudioRecordContext service
 * provider under a passenger alias. Most values are read from app-wide utilities at the moment
 * they are asked for. The order id and the extra JSON depend on whether SafeToolKit reports a
 * driver. The remaining hooks return fixed values: null, empty, zero, false or small constants.
 */
package com.didiglobal.vamos.safetoolkit.spi;

import android.content.Context;

import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.safetoolkit.business.sdk.SafeToolKit;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.net.UploadService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.apollo.OasApolloUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceProvider(value = AudioRecordContext.class,  alias = "vas_trip_audio_record_alias_passenger")
public class AudioRecordContextImpl implements AudioRecordContext {

    /**
     * Upload endpoint returned by getUploadUrl, formed by joining a base path with the service
     * path.
     */
    private static final String UPLOAD_AUDIO_RECORD_URL = "https://api.example/gulfstream/csi/v1" + "/service/voice/pSubmitVoiceEvidenceCarona";

    @Override
    public Context getAppContext() {
        return DIDIApplication.getAppContext();
    }

    @Override
    public int getAudioSegmentDuration() {
        // The configured value is treated as seconds and multiplied into milliseconds, so 30
        // becomes 30000.
        return OasApolloUtil.getTripRecordSegment() * 1000;
    }

    @Override
    public long getAudioExpiredDuration() {
        return OasApolloUtil.getTripRecordExpired() * 1000;
    }

    @Override
    public String getOrderIds() {
        // A driver reads the driver order cache and a passenger reads the passenger order store.
        // With no current order the result is the empty string.
        boolean mIsDriver = SafeToolKit.getIns().isVamosDriver();
        String orderId = "";
        if (mIsDriver) {
            DrvOrderDetail currentOrder = DrvOrderCache.getInstance().getCurrentOrder();
            if (null != currentOrder) {
                orderId = currentOrder.order_info.order_id;
            }
        } else {
            IPsngerOrderDetail psngerOrderDetail = PassengerOrderStore.getOrder();
            if (null != psngerOrderDetail) {
                orderId = psngerOrderDetail.getOid();
            }
        }
        return orderId;
    }

    @Override
    public String getUserToken() {
        return OasNationComponentDataUtil.getToken();
    }

    @Override
    public String getUserId() {
        // String concatenation turns the id value into text for the recorder.
        return OasNationComponentDataUtil.getUid() + "";
    }

    @Override
    public String getUserPhone() {
        return OasNationComponentDataUtil.getPhone();
    }

    @Override
    public String getBusinessId() {
        return VasBusinessUtils.getCurrentProductId() + "";
    }

    @Override
    public String getExtraJson() {
        // Stays null only if a put throws JSONException. Otherwise a driver yields
        // {"client_type":1} and a passenger yields {"client_type":2}.
        String extraStr = null;
        try {
            JSONObject extra = new JSONObject();
            if (SafeToolKit.getIns().isVamosDriver()) {
                extra.put("client_type", 1);
            } else {
                extra.put("client_type", 2);
            }

            extraStr = extra.toString();

        } catch (JSONException ignore) {
        }

        return extraStr;
    }

    @Override
    public String getUploadUrl() {
        return UPLOAD_AUDIO_RECORD_URL;
    }

    /**
     * No upload service, cache directory, language or logger is supplied here. Each of these hooks
     * returns null.
     */
    @Override
    public UploadService getUploadService() {
        return null;
    }

    @Override
    public String getAudioCacheDir() {
        return null;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public String getCaller() {
        // Fixed caller tag identifying recordings made during a trip.
        return "record_in_trip";
    }

    @Override
    public int getClientType() {
        // Returns 2 whatever the role, while getExtraJson chooses 1 or 2 by role.
        return 2;
    }

    @Override
    public int getUtcOffsetInMinutes() {
        return 0;
    }

    @Override
    public String getSensitiveWordsUploadUrl() {
        return "";
    }

    @Override
    public boolean debugable() {
        return false;
    }

    @Override
    public int getMaxUploadRetryCount() {
        // The recorder is given a ceiling of 3 upload retries.
        return 3;
    }

    @Override
    public boolean speechDetectEnable() {
        return false;
    }

    @Override
    public boolean isBluetoothRecordEnable() {
        return false;
    }

    @Override
    public Logger getLogger() {
        return null;
    }
}
