// Stand-in for the Facebook SDK 3 Request (sign-in is a host): with no Facebook here, a "me"
// request answers nothing when executed.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request();
    }

    public void executeAsync() {
    }
}
