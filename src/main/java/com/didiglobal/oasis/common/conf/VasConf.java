/*
 * Holds in memory the one second-level menu entry the app acts on, as a lazily created singleton.
 * saveConf copies the first menu entry of a response only when that response carries a new,
 * non-empty version, and it pushes the numeric business id to VasBusinessUtils. VasConfRequest
 * calls saveConf after a network response, and VasConfRepository calls it with its cached copy.
 * Before any save, businessNumId and carLevel hold 21014 and the string fields are null. Network
 * fetches are forwarded to VasConfRequest, which stops requesting once a non-empty menu has been
 * saved.
 */
package com.didiglobal.oasis.common.conf;

import android.text.TextUtils;

import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.misconfig.v2.ISecondConf;
import com.didiglobal.oasis.common.utils.OasCollectionUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;

public class VasConf implements ISecondConf, IVasConf {
    private String curVersion = "";

    private boolean secondaryMenuIsNull;

    private String businessId;
    private int businessNumId = 21014;

    private String carId;
    private int carLevel = 21014;
    private int comboType;
    private String name;

    /**
     * Set only when a saved response had at least one menu entry and never cleared, so once it is
     * true VasConfRequest sends no further requests.
     */
    private boolean confRequestSuccess;

    /**
     * The JVM builds the instance when getInstance first touches this holder, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private final static VasConf instance = new VasConf();
    }

    public static VasConf getInstance() {
        return VasConf.SingletonHolder.instance;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public boolean isSecondaryMenuIsNull() {
        return secondaryMenuIsNull;
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getBusinessNumId() {
        return businessNumId;
    }

    public String getCarId() {
        return carId;
    }

    public int getCarLevel() {
        return carLevel;
    }

    public int getComboType() {
        return comboType;
    }

    public String getName() {
        return name;
    }

    public void saveConf(VasConfRsp rsp) {
        // With "" stored, a response with version "3" is saved; a later "3", or an empty or null
        // version, is skipped, so each version is applied once.
        if (!TextUtils.isEmpty(rsp.curVersion) && !rsp.curVersion.equals(curVersion)) {
            curVersion = rsp.curVersion;
            // Updated even when the list is empty, while the other fields then keep their earlier
            // values.
            secondaryMenuIsNull = OasCollectionUtil.isEmpty(rsp.vasSecondaryMenus);
            if (!secondaryMenuIsNull) {
                confRequestSuccess = true;
                // Only the first menu entry is read; any later entries are ignored.
                businessId = rsp.vasSecondaryMenus.get(0).businessId;
                businessNumId = rsp.vasSecondaryMenus.get(0).businessNumId;
                // Keeps the current bid in VasBusinessUtils in step with the saved config.
                VasBusinessUtils.setCurBid(businessNumId);
                carId = rsp.vasSecondaryMenus.get(0).carId;
                carLevel = rsp.vasSecondaryMenus.get(0).carLevel;
                comboType = rsp.vasSecondaryMenus.get(0).comboType;
                name = rsp.vasSecondaryMenus.get(0).name;
            }
        }
    }

    @Override
    public void getSecConfFromNet() {
        // The zero coordinates and source are ignored by the overload below.
        getSecConfigFromNet(0, 0, 0);
    }

    @Override
    public void getSecConfigFromNet(double lat, double lng, int from) {
        // The arguments go unused; the request reads the last known location itself.
        VasConfRequest.requestConf(DIDIBaseApplication.getAppContext());
    }

    @Override
    public boolean isCityOpen(String s) {
        // The city argument is ignored; the result is whether the last saved menu list was empty.
        return secondaryMenuIsNull;
    }

    public boolean getConfReqSuc() {
        return confRequestSuccess;
    }
}
