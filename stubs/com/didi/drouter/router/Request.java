// Stand-in for the maker's router: one navigation request, started against the route table.
package com.didi.drouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;

import java.io.Serializable;

/**
 * A route target is either a page (an Activity, opened with the URI as data, its query
 * parameters and the request's extras as extras) or an {@link IRouterHandler} run in place.
 */
public class Request {
    private static final String TAG = "DRouter";
    private static final String RESULT_FRAGMENT_TAG = "drouter_result";

    private final Uri uri;
    private final Bundle extras = new Bundle();
    private Context context;

    public Request(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** The context the request was started with; null before start. */
    public Context getContext() {
        return context;
    }

    public Bundle getExtras() {
        return extras;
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

    public Request putExtra(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Request putExtra(String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    public Request putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Request putExtra(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Request putExtras(Bundle bundle) {
        extras.putAll(bundle);
        return this;
    }

    /** Starts the request with the application's context (the first one a request was started with). */
    public Result start() {
        return start(DRouter.getContext(), null);
    }

    public Result start(Context context) {
        return start(context, null);
    }

    /**
     * Opens the routed page or runs the routed handler. Opens nothing, and logs it, when no
     * route matches. A page opened with an {@link RouterCallback.ActivityCallback} from a
     * FragmentActivity reports its result to the callback.
     */
    public Result start(Context context, RouterCallback callback) {
        this.context = context;
        DRouter.remember(context);
        Result result = new Result(this);
        String target = DRouter.findTarget(uri);
        result.setTarget(target);
        if (target == null) {
            Log.w(TAG, "no route for " + uri);
            if (callback != null) {
                callback.onResult(result);
            }
            return result;
        }
        Class<?> page;
        try {
            page = Class.forName(target, true, Request.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Route " + uri + " names a missing class " + target, e);
        }
        if (IRouterHandler.class.isAssignableFrom(page)) {
            try {
                ((IRouterHandler) page.getDeclaredConstructor().newInstance()).handle(this, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make handler " + target, e);
            }
            if (callback != null) {
                callback.onResult(result);
            }
            return result;
        }
        Intent intent = new Intent(context, page);
        intent.setData(uri);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        intent.putExtras(extras);
        if (callback instanceof RouterCallback.ActivityCallback && context instanceof FragmentActivity) {
            ResultFragment holder = new ResultFragment();
            holder.callback = (RouterCallback.ActivityCallback) callback;
            holder.intent = intent;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(holder, RESULT_FRAGMENT_TAG).commitNowAllowingStateLoss();
            callback.onResult(result);
            return result;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (callback != null) {
            callback.onResult(result);
        }
        return result;
    }

    /** Headless fragment that opens the page for a result and hands the result on. */
    public static class ResultFragment extends Fragment {
        RouterCallback.ActivityCallback callback;
        Intent intent;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, 0x4452);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
