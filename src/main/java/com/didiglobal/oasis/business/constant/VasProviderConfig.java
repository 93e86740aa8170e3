/*
 * Holds the last VasPaxConfigModel.Config and VasDrvConfigModel.Config that were set, in one
 * process-wide instance. Setters replace the references, getters return them unchanged, and clear
 * sets both back to null. Getters therefore return null before any set and after clear.
 */
package com.didiglobal.oasis.business.constant;

import com.didiglobal.oasis.common.model.VasDrvConfigModel;
import com.didiglobal.oasis.common.model.VasPaxConfigModel;

/**
 * 增值相关配置管理类
 *
 */
public final class VasProviderConfig {

    private VasPaxConfigModel.Config mPaxConfig;
    private VasDrvConfigModel.Config mDrvConfig;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily, and only once, by the JVM.
     */
    private static final class Singleton {
        static final VasProviderConfig INSTANCE = new VasProviderConfig();
    }

    public static VasProviderConfig getInstance() {
        return Singleton.INSTANCE;
    }

    private VasProviderConfig() {

    }

    public void setPaxConfig(VasPaxConfigModel.Config config) {
        mPaxConfig = config;
    }

    public void setDrvConfig(VasDrvConfigModel.Config config) {
        mDrvConfig = config;
    }

    public VasDrvConfigModel.Config getDrvConfig() {
        return mDrvConfig;
    }


    public VasPaxConfigModel.Config getPaxConfig() {
        return mPaxConfig;
    }

    public void clear(){
        mDrvConfig = null;
        mPaxConfig = null;
    }
}
