/*
 * Gives CustomerStorage a concrete type bound to SideBarEntity, adding no behavior.
 */
package com.didi.soda.customer.foundation.storage;

import com.didi.soda.customer.foundation.rpc.entity.SideBarEntity;

public class SideBarStorage extends CustomerStorage<SideBarEntity> {

}
