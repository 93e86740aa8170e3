package com.didi.map.sdk.env;

/**
 * The passenger's map environment: the product the map draws for.
 */
public class PaxEnvironment {

    private static final PaxEnvironment INSTANCE = new PaxEnvironment();

    private String productId;

    private int countryId;

    private String countryCode;

    private int cityId;

    private String appVersion;

    private String phoneNumber;

    private String uid;

    private String token;

    private Page page = Page.OTHER_PAGE;

    private Page entrance = Page.OTHER_PAGE;

    private PointType pointType = PointType.OTHER;

    private final java.util.Map<CacheKey, Object> cache = new java.util.HashMap<>();

    public static PaxEnvironment getInstance() {
        return INSTANCE;
    }

    private RoleType roleType = RoleType.PASSENGER;

    /** The role the map is shown for: the passenger's or the driver's view. */
    public RoleType getRoleType() {
        return roleType;
    }

    public void setRoleType(RoleType roleType) {
        this.roleType = roleType == null ? RoleType.PASSENGER : roleType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The page the map is on now. */
    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page == null ? Page.OTHER_PAGE : page;
    }

    /** The page the current one was entered from. */
    public Page getEntrance() {
        return entrance;
    }

    public void setEntrance(Page entrance) {
        this.entrance = entrance == null ? Page.OTHER_PAGE : entrance;
    }

    /** Which point the passenger is choosing now (the pick-up point while it is being moved). */
    public PointType getPointType() {
        return pointType;
    }

    public void setPointType(PointType pointType) {
        this.pointType = pointType;
    }

    /** A value kept for the map pages; null removes it. */
    public void setCache(CacheKey key, Object value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    public Object getCache(CacheKey key) {
        return cache.get(key);
    }
}
