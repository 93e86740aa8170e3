/*
 * Asks for degrading once a count reaches the threshold; a threshold of zero or less never
 * triggers.
 */
package com.taldario.sdk.degrade.gnav.crashrule

/**
 * 连续 n 次崩溃。
 */
class ContinuousCrashRule(counts: Int) : ICrashRule<Int> {
    private var mConsecutiveCounts: Int = counts

    override fun needDegrade(t: Int): Boolean {
        return mConsecutiveCounts > 0 && t >= mConsecutiveCounts
    }

}
