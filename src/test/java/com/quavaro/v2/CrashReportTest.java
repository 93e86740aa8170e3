/*
 * Checks the app's handling of uncaught exceptions. A thread that throws has its exception sent to
 * the server under the saved user's id. The exception is also passed on to the default handler
 * that was installed before the app set itself up. crashAThread throws on a new thread and joins
 * it, so the handlers have run by the time it returns.
 */
package com.quavaro.v2;

import com.quavaro.StubBook;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsReportedToTheServer() throws Exception {
        User user = new User();
        user.setId(7);
        // The saved user's id sets the key the report arrives under, here "crash/7".
        Model.saveUser(user);
        crashAThread();
        // The reported stack trace includes the exception's message.
        assertTrue(StubBook.await("crash/7").get("stackTrace").getAsString().contains("Broken on purpose"));
    }

    @Test
    public void aCrashIsStillPassedToThePlatformWhichEndsTheApp() throws Exception {
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        // The platform's handler, in place before the app starts, is the one that ends the process.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // UserApp's onCreate installs the app's handler over the one just set, and that handler
        // must pass the exception on.
        new UserApp().onCreate(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId(8);
        Model.saveUser(user);
        crashAThread();
        // The first throwable passed on is the one crashAThread threw.
        assertEquals("Broken on purpose", passedOn.get(0).getMessage());
    }

    private static void crashAThread() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("Broken on purpose");
        });
        thread.start();
        // Uncaught-exception handlers run on the dying thread itself, so join returns only after
        // reporting and passing on are done.
        thread.join();
    }
}
