package com.quavaro.v2.model;

import org.json.JSONObject;

/**
 * A payment method of the user's profile as the v2 API lists it ("n" name, "u" page, "slug").
 */
public class ProfilePayment {
    private final String name;
    private final String url;
    private final String slug;

    public ProfilePayment(JSONObject json) {
        this.name = json.optString("n", null);
        this.url = json.optString("u", null);
        this.slug = json.optString("slug", null);
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getSlug() { return slug; }
}
