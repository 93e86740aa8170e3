/*
 * Mutable holder for one TTS broadcast passed to OnNavTtsListener; note that the constructor takes
 * path before eventId.
 */
package com.didi.map.sdk.maprouter;

public class TtsText {

    public int type;

    public String text;

    public String eventId;

    public String path;

    public TtsText(int type, String text, String path, String eventId) {
        this.type = type;
        this.text = text;
        this.eventId = eventId;
        this.path = path;
    }
}
