// Stand-in for the push message centre's message base (maker's push SDK, not served): a message class names its topics, push type and id in static fields.
package com.didi.sdk.messagecenter.model;

/**
 * A push message a page can subscribe to. Subclasses declare public static fields TOPIC (a String
 * or String[]), TYPE (the push channel's name) and UNIFY_ID (an int above 0).
 */
public abstract class PushMessage {
}
