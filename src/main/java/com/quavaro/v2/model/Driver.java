package com.quavaro.v2.model;

import java.io.Serializable;

/**
 * The driver of a v2 taxi job as the Driver table keeps it.
 */
public class Driver implements Serializable {
    private static final long serialVersionUID = 1L;

    private long driverId;
    private String name;
    private String phone;
    private String carModel;
    private String carPlate;
    private String img;
    private String country;

    public long getDriverId() { return driverId; }
    public void setDriverId(long driverId) { this.driverId = driverId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCarModel() { return carModel; }
    public void setCarModel(String carModel) { this.carModel = carModel; }
    public String getCarPlate() { return carPlate; }
    public void setCarPlate(String carPlate) { this.carPlate = carPlate; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    /**
     * The server's driver ("/drivers/{id}"): name, phone, carModel and carPlate are required, img
     * and country optional. The id is not in the answer; callers set it.
     */
    public static Driver fromJson(String json) throws org.json.JSONException {
        org.json.JSONObject obj = new org.json.JSONObject(json);
        Driver driver = new Driver();
        driver.setName(obj.getString("name"));
        driver.setPhone(obj.getString("phone"));
        driver.setCarModel(obj.getString("carModel"));
        driver.setCarPlate(obj.getString("carPlate"));
        driver.setImg(obj.optString("img", null));
        driver.setCountry(obj.optString("country", null));
        return driver;
    }
}
