// Stand-in for the maker's router: told when a routed request is done.
package com.didi.drouter.router;

import android.content.Intent;

public interface RouterCallback {
    void onResult(Result result);

    /** For routes to pages opened for a result: gets the page's result code and data. */
    abstract class ActivityCallback implements RouterCallback {
        @Override
        public void onResult(Result result) {
        }

        public abstract void onActivityResult(int resultCode, Intent data);
    }
}
