/*
 * Checks that ApolloMocker.hookApollo swaps Apollo's static mApollo instance. Toggles named in the
 * given map then report the mocked value, while experiment params set earlier stay readable. The
 * real instance is read by reflection first and put back in finally, so later tests see the
 * unhooked Apollo even if an assertion fails.
 */
package com.didi.hawaii.ar;

import com.didichuxing.apollo.sdk.Apollo;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApolloMockerTest {

    @Test
    public void hookedTogglesAnswerTheMockedValueOthersTheRealOne() throws Exception {
        // mApollo is static, so get and set are given null as the target object.
        Field field = Apollo.class.getDeclaredField("mApollo");
        field.setAccessible(true);
        Object real = field.get(null);
        try {
            // The param is set before the hook, which shows that the hook keeps params that were
            // already stored.
            Apollo.setParam("ar_nav", "level", 2);
            ApolloMocker.hookApollo(Collections.singletonMap("ar_nav", new ApolloMocker.MockedValue(true, null)));
            assertTrue(Apollo.getToggle("ar_nav").allow());
            assertEquals(Integer.valueOf(2), Apollo.getToggle("ar_nav").getExperiment().getParam("level", 0));
            // ar_other is not in the mocked map, so the real Apollo answers it, and here it does
            // not allow it.
            assertFalse(Apollo.getToggle("ar_other").allow());
        } finally {
            field.set(null, real);
        }
    }
}
