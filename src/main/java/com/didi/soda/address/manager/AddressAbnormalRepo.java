/*
 * Repo specialization whose held value is a Boolean; it adds no members of its own.
 */
package com.didi.soda.address.manager;

import com.didi.app.nova.skeleton.repo.Repo;

class AddressAbnormalRepo extends Repo<Boolean> {
}
