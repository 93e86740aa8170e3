/*
 * Checks that after the security adapter is set up, an app push of type 274 passes its UTF-8
 * payload to the security manager as the last command. A push without a message or without a
 * payload must leave that command null.
 */
package com.didi.security.wireless.adapter;

import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushResponse;
import com.didi.security.wireless.SecurityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SecurityPushTest {

    /** A security push (type 274) asks for a report with its UTF-8 payload; other shapes are dropped. */
    @Test
    public void securityCommandPushReachesTheSecuritySdk() {
        // Setup registers the push handling and the hybrid module export that the last assert
        // checks.
        SecurityInitializer.init(RuntimeEnvironment.getApplication());
        PushKey key = PushKey.Creator.createAppPushMsgKey(274);
        // A bare PushResponse carries no PushMsg and is dropped.
        PushClient.getClient().dispatch(key, new PushResponse());
        // A message whose payload is null is dropped as well, so the last command stays null.
        PushClient.getClient().dispatch(key, new PushMsgResponse(new PushMsg(274, null)));
        assertNull(SecurityManager.getLastCommand());

        // The payload is sent as UTF-8 bytes, and the recorded command is the same JSON text
        // decoded.
        PushClient.getClient().dispatch(key, new PushMsgResponse(new PushMsg(274, ByteString.encodeUtf8("{\"cmd\":\"report\"}"))));
        assertEquals("{\"cmd\":\"report\"}", SecurityManager.getLastCommand());
        assertEquals(WSGHybridModule.class, FusionEngine.getExportModule("WSGHybridModule"));
    }
}
