/*
 * Holds the signed-in passenger's identity, contact, social and authentication data as plain
 * mutable fields. Whether the passenger counts as signed in depends only on authenticationStatus
 * being equal to STATUS_AUTHENTICATED. The avatar comes from the social image, or else from the
 * social account id.
 */
package com.quavaro.v2.model;

/**
 * The signed-in passenger of the v2 screens (one row of the user table).
 * authenticationStatus: 0 unknown, 1 code sent, 2 authenticated.
 */
public class User {
    /**
     * The only value isAuthenticated accepts; statuses 0 and 1 both count as not signed in.
     */
    public static final int STATUS_AUTHENTICATED = 2;

    /**
     * The long accessors getId and setId and the boxed getUserId and setUserId all read and write
     * this one field.
     */
    private long id;
    private String uuid;
    private String fullName;
    private String email;
    private String smsCode;
    private String phoneNumber;
    private boolean hideNumber;
    private boolean optIn;
    private String facebookId;
    private String secretWord;
    private int authenticationStatus;
    private String country;
    private int cityId;
    private String gender;
    private String birthday;
    private String socialImageUrl;

    /**
     * Any other status gives false, including the default 0 of a newly created object.
     */
    public boolean isAuthenticated() { return authenticationStatus == STATUS_AUTHENTICATED; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public Long getUserId() { return id; }
    /**
     * A null id is stored as 0, so getUserId never returns null: setUserId(null) followed by
     * getUserId() gives 0L.
     */
    public void setUserId(Long userId) { this.id = userId == null ? 0 : userId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getSmsCode() { return smsCode; }
    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public boolean getHideNumber() { return hideNumber; }
    public void setHideNumber(boolean hideNumber) { this.hideNumber = hideNumber; }
    public boolean isOptIn() { return optIn; }
    public void setOptIn(boolean optIn) { this.optIn = optIn; }
    public String getFacebookId() { return facebookId; }
    public void setFacebookId(String facebookId) { this.facebookId = facebookId; }
    public String getSecretWord() { return secretWord; }
    public void setSecretWord(String secretWord) { this.secretWord = secretWord; }
    public int getAuthenticationStatus() { return authenticationStatus; }
    public void setAuthenticationStatus(int authenticationStatus) { this.authenticationStatus = authenticationStatus; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getSocialImageUrl() { return socialImageUrl; }
    public void setSocialImageUrl(String socialImageUrl) { this.socialImageUrl = socialImageUrl; }
    /** The social picture when there is one, else the Facebook profile picture of the account. */
    public String getAvatarUrl() {
        // An empty social image URL is treated the same as a missing one.
        if (socialImageUrl != null && !socialImageUrl.isEmpty()) return socialImageUrl;
        // With no facebookId the result is null; otherwise the id is placed into a fixed picture
        // URL that asks for the large size.
        return facebookId == null ? null : "https://graph.facebook.example/" + facebookId + "/picture?type=large";
    }
}
