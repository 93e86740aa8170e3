// Stand-in for the Facebook SDK 3 GraphUser (sign-in is a host): a Facebook user's fields.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {
    String getId();

    String getName();

    Map<String, Object> asMap();
}
