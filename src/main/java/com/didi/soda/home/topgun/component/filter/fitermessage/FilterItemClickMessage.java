/*
 * Published by HomeFilterRepo.clickFilterItemEvent, carrying the clicked filter model.
 */
package com.didi.soda.home.topgun.component.filter.fitermessage;

import com.didi.soda.home.topgun.model.FilterModel;

/**
 * 点击筛选项时，产生的事件
 */
public class FilterItemClickMessage implements FilterMessage {

    public FilterModel mFilterModel;

}
