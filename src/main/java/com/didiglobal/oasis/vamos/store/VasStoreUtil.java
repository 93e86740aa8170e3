/*
 * Reads the driver or rider URL config from the StaticConfigModel cached in the Store. It returns
 * null at whichever step finds nothing: no store, no data, no config, or no config for that role.
 */
package com.didiglobal.oasis.vamos.store;

import com.didi.global.lib.common.store.Store;
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;

public class VasStoreUtil {

    public static StaticConfigModel.DrvConfig getDrvConfig() {
        //首页静态化配置
        Store store = Store.getStore(StaticConfigModel.class, "", "");
        if (store == null) {
            return null;
        }
        // The cast assumes the store opened for StaticConfigModel holds that type. getDrvConfig
        // and getPaxConfig differ only in which role's config they return at the end.
        StaticConfigModel data = (StaticConfigModel) store.getData();
        if (data == null) {
            return null;
        }
        StaticConfigModel.DrvConfig driverConfig = null;
        if (data.config != null) {
            driverConfig = data.config.driverConfig;
        }
        return driverConfig;
    }

    public static StaticConfigModel.PaxConfig getPaxConfig() {
        //首页静态化配置
        Store store = Store.getStore(StaticConfigModel.class, "", "");
        if (store == null) {
            return null;
        }
        StaticConfigModel data = (StaticConfigModel) store.getData();
        if (data == null) {
            return null;
        }
        StaticConfigModel.PaxConfig paxConfig = null;
        if (data.config != null) {
            paxConfig = data.config.riderConfig;
        }
        return paxConfig;
    }

}
