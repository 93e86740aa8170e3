/*
 * Field-less marker that HomeFilterRepo.resetAllFilter publishes for a reset.
 */
package com.didi.soda.home.topgun.component.filter.fitermessage;

public class ResetFilterMessage implements FilterMessage {
}
