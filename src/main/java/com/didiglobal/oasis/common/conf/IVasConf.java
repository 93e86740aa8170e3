/*
 * Read view of the second-level menu configuration, plus a trigger that fetches it from the
 * network.
 */
package com.didiglobal.oasis.common.conf;

public interface IVasConf {
    public String getCurVersion();

    public boolean isSecondaryMenuIsNull();

    public String getBusinessId();

    public int getBusinessNumId();

    public String getCarId();

    public int getCarLevel();

    public int getComboType();

    public String getName();

    void getSecConfFromNet();
}
