package com.didi.soda.home.topgun.component.filter.fitermessage;

/**
 * 筛选事件集合
 */
public interface FilterMessage {
}
