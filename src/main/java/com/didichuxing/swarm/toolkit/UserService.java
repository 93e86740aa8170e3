/*
 * Declares one method that returns authentication data packed in an android Bundle.
 */
package com.didichuxing.swarm.toolkit;

import android.os.Bundle;

public interface UserService {

    Bundle getAuthData();

}
