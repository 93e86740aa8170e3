package com.didi.soda.customer.base.binder;

import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.customer.repo.model.LogicBaseModel;

/**
 * The logic repo of list items that tell the list nothing.
 */
public class EmptyItemLogic extends Repo<LogicBaseModel> {
}
