// EventBus 2's EventBus as present under its shrunk name (de.greenrobot.event.c, a() = getDefault,
// a(subscriber, sticky, priority) = register, a(subscriber) = unregister): hands on to the real
// de.greenrobot.event.EventBus.
package de.greenrobot.event;

public final class c {
    private static final c DEFAULT = new c(EventBus.getDefault());
    private final EventBus bus;

    private c(EventBus bus) {
        this.bus = bus;
    }

    public static c a() {
        return DEFAULT;
    }

    public void a(Object subscriber, boolean sticky, int priority) {
        if (sticky) {
            bus.registerSticky(subscriber, priority);
        } else {
            bus.register(subscriber, priority);
        }
    }

    public void a(Object subscriber) {
        bus.unregister(subscriber);
    }
}
