/*
 * Adapter-side name for ISecurityDispatcher that adds no members, so implementers meet only the
 * parent contract.
 */
package com.didi.security.wireless.adapter;

import com.didi.security.wireless.ISecurityDispatcher;

public interface ISecurityInfo extends ISecurityDispatcher {
}
