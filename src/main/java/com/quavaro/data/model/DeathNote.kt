/*
 * Groups optional banner, popup, profile and signup data with nullable flags.
 */
package com.quavaro.data.model

data class DeathNote(
        val banner: Banner?,
        val creditCardDisabled: Boolean?,
        val memberGetMemberDisabled: Boolean?,
        val popup: Popup?,
        val profile: Profile?,
        val signup: SignUp?
) {

    /**
     * A missing flag counts as false, so hiding happens only on an explicit true.
     */
    fun shouldHideMemberGetMember() = memberGetMemberDisabled ?: false
}
