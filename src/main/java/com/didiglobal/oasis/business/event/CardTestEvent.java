/*
 * Event object pairing a text with an icon address, marked for testing.
 */
package com.didiglobal.oasis.business.event;

/**
 * 测试用
 */
public class CardTestEvent {

    public String content;

    public String iconUrl;

    public CardTestEvent(String content, String iconUrl) {
        this.content = content;
        this.iconUrl = iconUrl;
    }
}
