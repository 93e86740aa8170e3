/*
 * Event payload pairing a view height with a visibility flag.
 */
package com.didiglobal.oasis.business.event

class FindRiderVisibleEvent(var viewHeight: Int, var isVisible: Boolean)
