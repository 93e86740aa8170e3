package com.didi.foundation.sdk.im;

import com.didi.foundation.sdk.liveconnection.LiveConnectionService;
import com.didi.foundation.sdk.push.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FoundationIMAssistantTest {

    /** IM messages come in from the push services (channel mapped to IM's source) and the long connection's topic 4096; empty ones are dropped. */
    @Test
    public void pushAndLongConnectionReachIm() {
        final List<String> arrived = new ArrayList<>();
        new FoundationIMAssistant().createPushChannel((data, type) -> arrived.add(type + ":" + data));

        PushService.getInstance().dispatch(2, "{\"msg\":1}");
        PushService.getInstance().dispatch(1, "");
        LiveConnectionService.getInstance().dispatch(4096, "{\"msg\":2}".getBytes());
        LiveConnectionService.getInstance().dispatch(4097, "{\"msg\":3}".getBytes());

        assertEquals("[102:{\"msg\":1}, 104:{\"msg\":2}]", arrived.toString());
    }
}
