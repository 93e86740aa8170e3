package com.quavaro.v2;

import com.quavaro.StubBook;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsReportedToTheServer() throws Exception {
        User user = new User();
        user.setId(7);
        Model.saveUser(user);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("Broken on purpose");
        });
        thread.start();
        thread.join();
        assertTrue(StubBook.await("crash/7").get("stackTrace").getAsString().contains("Broken on purpose"));
    }
}
