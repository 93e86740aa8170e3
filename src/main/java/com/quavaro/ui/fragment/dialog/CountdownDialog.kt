package com.quavaro.ui.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.quavaro.ui.widget.CountdownProgressView
import android.widget.TextView
import com.quavaro.R

/**
 * The wait for a driver after a call: a progress bar over the countdown, waiting messages that
 * change as time passes, and a button that first cancels the call and, once the call is sent,
 * closes the dialog.
 */
class CountdownDialog : DialogFragment() {
    /** The countdown's length in seconds once the first tick set it; 0 before. */
    var progressCount = 0
    var messageIndex = 0
    /** Seconds each waiting message stays. */
    var interval = 3
    val messagesArray: Array<String> by lazy { resources.getStringArray(R.array.waiting_driver_messages) }

    private lateinit var progressBar: CountdownProgressView
    private lateinit var messageView: TextView
    private lateinit var buttonView: Button

    interface Listener {
        fun onCancelCountdown()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        progressBar = CountdownProgressView(context).apply { id = R.id.progressBar }
        messageView = TextView(context).apply { id = R.id.message; text = message(0) }
        buttonView = Button(context).apply {
            id = R.id.buttonView
            setText(R.string.cancel)
            setOnClickListener { (activity as? Listener)?.onCancelCountdown() }
        }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(progressBar)
            addView(messageView)
            addView(buttonView)
        }
        isCancelable = false
        return AlertDialog.Builder(context).setView(layout).create()
    }

    fun progressBar(): CountdownProgressView = progressBar

    fun messageView(): TextView = messageView

    fun buttonView(): View = buttonView

    /** The waiting message [index], the last one past the end. */
    fun message(index: Int): String = messagesArray[index.coerceIn(0, messagesArray.size - 1)]

    /** Runs [action] when the message has faded out. */
    class CountdownAnimationEnd(private val action: Runnable) : ViewPropertyAnimatorListenerAdapter() {
        override fun onAnimationEnd(view: View) = action.run()
    }

    /** Shows the current waiting message and fades it in. */
    class CountdownMessageAction(private val dialog: CountdownDialog) : Runnable {
        override fun run() {
            dialog.messageView().text = dialog.message(dialog.messageIndex - 1)
            ViewCompat.animate(dialog.messageView()).alpha(1f).start()
        }
    }

    class CountdownDismissClick(private val dialog: CountdownDialog) : View.OnClickListener {
        override fun onClick(view: View) = dialog.dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun tag() = "CountdownDialog"
    }
}
