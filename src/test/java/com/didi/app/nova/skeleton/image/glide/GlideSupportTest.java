/*
 * Checks that a GlideSupport tied to a new ScopeContext starts with its request manager paused,
 * and that the manager is no longer paused once the scope resumes.
 */
package com.didi.app.nova.skeleton.image.glide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.app.nova.skeleton.ScopeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideSupportTest {

    /** Image requests of a scope wait until the scope is live. */
    @Test
    public void requestsWaitForTheScopeToStart() {
        ScopeContext scope = new ScopeContext(null);
        GlideSupport support = new GlideSupport(scope, RuntimeEnvironment.getApplication());
        assertTrue(support.getRequestManager().isPaused());
        scope.resume();
        assertFalse(support.getRequestManager().isPaused());
        // The scope is destroyed once the checks are done, ending its lifecycle.
        scope.destroy();
    }
}
