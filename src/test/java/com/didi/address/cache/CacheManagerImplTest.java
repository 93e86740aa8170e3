/*
 * Checks on the home page, with the cache toggle on, that a stored type-2 rec result answers a
 * failed type-2 request but not a failed type-1 one, and that after such a failure the next type-2
 * request is served from the cache.
 */
package com.didi.address.cache;

import com.didi.map.sdk.env.Page;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didichuxing.apollo.sdk.Apollo;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.recsug.RpcRecSug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerImplTest {

    @Test
    public void failedRecOnHomePageIsAnsweredFromTheStoredTypeTwoResult() {
        final List<RpcRecSug> got = new ArrayList<>();
        ResultCallback<RpcRecSug> callback = new ResultCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                got.add(result);
            }

            @Override
            public void onFail(IOException e) {
            }
        };
        CacheManagerImpl manager = new CacheManagerImpl(RuntimeEnvironment.getApplication());
        PaxEnvironment.getInstance().setPage(Page.HOMEPAGE);
        // With the toggle still off, the scene check fails even on the home page.
        assertFalse(manager.checkSceneValied());
        Apollo.setToggle("global_rec_poi_cache", true);
        Apollo.setParam("global_rec_poi_cache", "cacheTime", 60);
        try {
            RpcRecSug ok = new RpcRecSug();
            // errmsg only marks the stored object so the callback can recognise it.
            ok.errmsg = "home";
            manager.onRecFetchOk(2, ok);
            assertFalse(manager.onRecFailed(1, new IOException(), callback));
            // Before any failure, a type-2 request is not intercepted even though a result is
            // stored.
            assertFalse(manager.isInterceptRecReqest(2, callback));
            assertTrue(manager.onRecFailed(2, new IOException(), callback));
            assertEquals("home", got.get(0).errmsg);
            // Within cacheTime of the failure, the next rec request is served from cache.
            assertTrue(manager.isInterceptRecReqest(2, callback));
            // One delivery came from the failure and one from the intercepted request.
            assertEquals(2, got.size());
        } finally {
            // The toggle and page are reset in finally so that later tests in the same process
            // start clean.
            Apollo.setToggle("global_rec_poi_cache", false);
            PaxEnvironment.getInstance().setPage(null);
        }
    }
}
