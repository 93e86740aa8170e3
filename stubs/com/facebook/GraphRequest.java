// Stand-in for the Facebook SDK's GraphRequest (sign-in is a host): with no Facebook here, a
// "me" request answers nothing when executed.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(org.json.JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest();
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
    }
}
