/*
 * Passenger order entry; it adds nothing to the shared order fields.
 */
package com.didiglobal.vamos.home.processingorder.model;

public class VasPaxHomeOrderInfoModel extends VasHomeOrderInfoModel {

}
