/*
 * Holds one car type's values from the config. Business id, level, combo type and map icon can be
 * overwritten after loading, while name, car id, car icon and order scene have getters only.
 */
package com.didi.sdk.misconfig.model;

/**
 * One car type inside a car group of the city config, e.g. a ride level with its business id.
 */
public class CarInfo {

    private String name;

    private int businessNumId;

    private String carId;

    private int carLevel;

    private int comboType;

    /**
     * Starts at -1 rather than the int default of 0, so -1 is what remains when nothing sets it.
     */
    private int carpoolOrderScene = -1;

    private String carIcon;

    private String mapIcon;

    public String getName() {
        return name;
    }

    public int getBusinessNumId() {
        return businessNumId;
    }

    public void setBusinessNumId(int businessNumId) {
        this.businessNumId = businessNumId;
    }

    public String getCarId() {
        return carId;
    }

    public int getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(int carLevel) {
        this.carLevel = carLevel;
    }

    public int getComboType() {
        return comboType;
    }

    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    public int getCarpoolOrderScene() {
        return carpoolOrderScene;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }
}
