package com.quavaro.ui.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import com.quavaro.data.model.ride.BannerCard

/**
 * A server card shown over the ride setup (no car found, a promotion): title, text and a button
 * that opens the card's page when it has one, or closes the screen's dialog.
 */
open class BannerDialog : DialogFragment() {
    private var listener: Listener? = null

    interface Listener {
        fun close()
        fun onTitledWebview(title: String, url: String)
    }

    fun show(fragmentManager: FragmentManager, card: BannerCard, listener: Listener) {
        arguments = Bundle().apply { putParcelable("card", card) }
        this.listener = listener
        show(fragmentManager, javaClass.simpleName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The card comes back with the arguments and the listener is the host, after a recreation too.
        val card = arguments?.getParcelable<BannerCard>("card")
        val listener = listener ?: activity as? Listener
        return AlertDialog.Builder(requireContext())
                .setTitle(card?.title)
                .setMessage(card?.subtitle)
                .setPositiveButton(card?.buttonMessage ?: getString(android.R.string.ok)) { _, _ ->
                    val url = card?.url
                    if (url.isNullOrEmpty()) listener?.close() else listener?.onTitledWebview(card?.title ?: "", url)
                }
                .create()
    }
}

/** The large card. */
class PrimaryBannerDialog : BannerDialog()

/** The medium card. */
class SecondaryBannerDialog : BannerDialog()

/** The small card. */
class TertiaryBannerDialog : BannerDialog()
