package com.quavaro.passenger.v3.model;

import com.quavaro.v2.model.User;

/**
 * The signed-in passenger as the newer layers name it: the same row of the user table as the
 * v2 User.
 */
public class LegacyUser extends User {
}
