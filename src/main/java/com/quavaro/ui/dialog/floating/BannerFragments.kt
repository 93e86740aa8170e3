package com.quavaro.ui.dialog.floating

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import com.quavaro.data.model.ride.BannerCard

/** A server card floating over the ride screen: title, text and a closing button. */
open class BannerFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val card = arguments?.getParcelable<BannerCard>(ARG_CARD)
        return AlertDialog.Builder(requireContext())
                .setTitle(card?.title)
                .setMessage(card?.subtitle)
                .setPositiveButton(card?.buttonMessage ?: getString(android.R.string.ok), null)
                .create()
    }

    companion object {
        const val ARG_CARD = "card"
    }
}

/** The large card. */
class PrimaryBannerFragment : BannerFragment()

/** The medium card. */
class SecondaryBannerFragment : BannerFragment()

/** The small card. */
class TertiaryBannerFragment : BannerFragment()

object BannerFragments {
    @JvmStatic
    fun show(fragment: BannerFragment, fragmentManager: FragmentManager, card: BannerCard) {
        fragment.arguments = Bundle().apply { putParcelable(BannerFragment.ARG_CARD, card) }
        fragment.show(fragmentManager, fragment.javaClass.simpleName)
    }
}
