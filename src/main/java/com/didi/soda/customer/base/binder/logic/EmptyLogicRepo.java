package com.didi.soda.customer.base.binder.logic;

import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.customer.repo.model.LogicBaseModel;

/**
 * The repo of binder logics that tell the list's owner nothing.
 */
public class EmptyLogicRepo extends Repo<LogicBaseModel> {
}
