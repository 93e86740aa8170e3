package com.taldario.sdk.degrade.gnav.crashrule

/**
 * 累计crash的date信息
 */
class AccumulateDate (val firstCrashTimeMillis: Long, val accumulateCounts: Int) {

}
