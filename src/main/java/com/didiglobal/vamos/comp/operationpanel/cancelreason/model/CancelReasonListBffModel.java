/*
 * Network response object whose payload is a single cancel reason info.
 */
package com.didiglobal.vamos.comp.operationpanel.cancelreason.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;

public class CancelReasonListBffModel extends OasBaseObject {

    public CancelReasonInfo cancel_reason_info;
}
