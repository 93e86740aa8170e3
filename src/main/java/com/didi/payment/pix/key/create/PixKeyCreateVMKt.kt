/*
 * Defines two file-private Long timing constants, an interval and a total.
 */
@file:JvmName("PixKeyCreateVMKt")

package com.didi.payment.pix.key.create

private const val TIME_INTERVAL = 1000L
private const val TIME_TOTAL = 60000L
