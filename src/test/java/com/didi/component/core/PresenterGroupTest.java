/*
 * Tests PresenterGroup's dispatch to Child presenters, which log each callback in calls, and the
 * sticky events of BaseEventPublisher. Children added before and after dispatchPageCreate both get
 * onAdd. Request codes made by requestCodeForHost bring activity results back to the presenter
 * that made them, also through a nested group, and back presses reach the last added child first.
 * Page destroy removes all children.
 */
package com.didi.component.core;

import android.content.Intent;
import android.os.Bundle;

import com.didi.component.core.event.BaseEventPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PresenterGroupTest {

    static class Child extends IPresenter<IView> {
        final List<String> calls = new ArrayList<>();
        /**
         * onBackPressed returns this value, so a test can make this child consume the back press.
         */
        boolean takeBack;

        Child() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onAdd(Bundle arguments) {
            calls.add("add");
        }

        @Override
        protected void onRemove() {
            calls.add("remove");
        }

        @Override
        protected boolean onBackPressed(BackType type) {
            calls.add("back");
            return takeBack;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
        }
    }

    static class Group extends PresenterGroup<IGroupView> {
        Group() {
            super(RuntimeEnvironment.getApplication(), new Bundle());
        }
    }

    @Test
    public void childrenFollowThePageAndGetTheirOwnResultsAndBackPressesLastFirst() {
        Group group = new Group();
        Child first = new Child();
        Child second = new Child();
        group.addChild(first);
        group.dispatchPageCreate();
        group.addChild(second);
        assertEquals("add", first.calls.get(0));
        assertEquals("add", second.calls.get(0));

        // A code made for the second child comes back to it alone, with its own value.
        int code = second.requestCodeForHost(7);
        group.onDispatchActivityResult(code, 0, null);
        assertEquals("result 7", second.calls.get(1));
        // first still holding only its add entry shows the result reached no other child.
        assertEquals(1, first.calls.size());

        // The last added child is asked first and may take the back press.
        second.takeBack = true;
        assertTrue(group.dispatchBackPressed(IPresenter.BackType.BackKey));
        // first got no back call because second, asked first, took the press and stopped the
        // dispatch.
        assertEquals(1, first.calls.size());

        group.dispatchPageDestroy();
        assertTrue(first.isRemoved());
        assertEquals("remove", second.calls.get(second.calls.size() - 1));
    }

    /** A code made for a presenter inside a child group comes back through that group to it. */
    @Test
    public void resultOfAPresenterInAChildGroupReachesIt() {
        Group page = new Group();
        Child first = new Child();
        Group inner = new Group();
        Child nested = new Child();
        page.addChild(first);
        page.addChild(inner);
        inner.addChild(nested);
        page.dispatchPageCreate();

        // The code is made by the nested child, yet the result is dispatched to the outer page and
        // must pass through the inner group to reach it.
        page.onDispatchActivityResult(nested.requestCodeForHost(7), 0, null);
        assertTrue(nested.calls.contains("result 7"));
        assertEquals(1, first.calls.size());
    }

    @Test
    public void stickyEventReachesLaterSubscribersUntilRemoved() {
        List<Object> got = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = (key, event) -> got.add(event);
        BaseEventPublisher publisher = BaseEventPublisher.getPublisher();
        // The value 5 is published sticky before anyone subscribes, so subscribeSticky delivers it
        // at once; after removeStickyEvent a second sticky subscribe gets nothing, and a publish
        // without a value arrives as a NullEvent, which makes exactly two events.
        publisher.publishSticky("p3_sticky", 5);
        publisher.subscribeSticky("p3_sticky", listener);
        publisher.unsubscribe("p3_sticky", listener);
        publisher.removeStickyEvent("p3_sticky");
        publisher.subscribeSticky("p3_sticky", listener);
        publisher.publish("p3_sticky");
        publisher.unsubscribe("p3_sticky", listener);
        assertEquals(2, got.size());
        assertEquals(5, got.get(0));
        assertTrue(got.get(1) instanceof BaseEventPublisher.NullEvent);
    }
}
