/*
 * Label and content pair for a recommendation attached to a car card.
 */
package com.didi.component.jpn.model;

public class JpnRecommendationModel {
    public String label; // 标签
    public String content; // 内容
}
