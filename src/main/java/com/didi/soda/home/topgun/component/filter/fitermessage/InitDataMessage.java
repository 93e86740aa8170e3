/*
 * Published by HomeFilterRepo.initWithFeedEntity, and only for the entity at index zero.
 */
package com.didi.soda.home.topgun.component.filter.fitermessage;

import com.didi.soda.customer.foundation.rpc.entity.topgun.HomeFeedEntity;

/**
 * 初始化数据时，产生的事件
 */
public class InitDataMessage implements FilterMessage {

    public HomeFeedEntity mHomeFeedEntity;

}
