/*
 * Carries two lists of Long values, ci and cn.
 */
package com.quavaro.data.entity.api

data class ScannedCompetitorsEntity(
        val ci: List<Long>,
        val cn: List<Long>)
