/*
 * Immutable NaviEvent pairing an int type with a String content, both fixed at construction and
 * read back through getters; toString quotes content, so a null content shows as 'null'.
 */
package com.fenrano.navigation.engine.event;

public class ToastTextEvent extends NaviEvent {

    private final int type;

    private final String content;

    public ToastTextEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    @Override
    public String toString() {
        return "ToastTextEvent{" +
                "type=" + type +
                ", content='" + content + '\'' +
                '}';
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
