package com.quavaro.ui.widget

import android.content.Context
import android.support.v7.app.AlertDialog
import com.quavaro.data.model.Popup

/**
 * The server's pop-up messages (sign-up offers, updates): a title, a message and an accept
 * button; the cancel button shows only when it has a label.
 */
class PopupDialog(private val context: Context) {

    fun show(popup: Popup, acceptAction: () -> Unit) {
        show(popup.title, popup.message, popup.acceptButtonLabel, acceptAction, null,
                popup.cancelButtonLabel, popup.isCancellable)
    }

    @JvmOverloads
    fun show(title: String, message: String, acceptLabel: String, acceptAction: () -> Unit,
             cancelAction: (() -> Unit)?, cancelLabel: String? = null, cancellable: Boolean = true): AlertDialog {
        val builder = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancellable)
                .setPositiveButton(acceptLabel) { _, _ -> acceptAction() }
        if (!cancelLabel.isNullOrEmpty()) {
            builder.setNegativeButton(cancelLabel) { _, _ -> cancelAction?.invoke() }
        }
        return builder.show()
    }
}
