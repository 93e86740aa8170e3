// Stand-in for the maker's router: one navigation request, started against the route table.
package com.didi.drouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.didi.drouter.api.DRouter;

import java.io.Serializable;

public class Request {
    private static final String TAG = "DRouter";

    private final Uri uri;
    private final Bundle extras = new Bundle();

    public Request(Uri uri) {
        this.uri = uri;
    }

    public Request putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Request putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Request putExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Request putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    /**
     * Opens the page routed to the URI, with the URI as data and its query parameters as string
     * extras. Opens nothing, and logs it, when no route matches.
     */
    public void start(Context context) {
        String target = DRouter.findTarget(uri);
        if (target == null) {
            Log.w(TAG, "no route for " + uri);
            return;
        }
        Class<?> page;
        try {
            page = Class.forName(target, false, Request.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Route " + uri + " names a missing class " + target, e);
        }
        Intent intent = new Intent(context, page);
        intent.setData(uri);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
