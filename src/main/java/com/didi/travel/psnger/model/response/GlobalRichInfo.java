package com.didi.travel.psnger.model.response;

/**
 * Server-given text of an order card (a title, a hint or a warning) with coloured or resized
 * parts; read and shown the way the map's rich texts are.
 */
public class GlobalRichInfo extends com.didi.map.global.flow.component.departure.bubble.GlobalRichInfo {
}
