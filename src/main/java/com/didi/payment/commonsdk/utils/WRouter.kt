/*
 * Navigation helpers: one opens a PDF in the in-app web page through the Google Docs embedded
 * viewer, the other starts the Pix key manager route through DRouter.
 */
package com.didi.payment.commonsdk.utils

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.api.DRouter
import com.didi.payment.base.web.WebBrowserUtil

object WRouter {
    fun gotoPDFPage(activity: FragmentActivity?, pdfUrl : String?) {
        WebBrowserUtil.startInternalWebActivity(activity, "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(pdfUrl.orEmpty()), "")
    }

    fun go2PixKeyListPage(context: Context) {
        DRouter.build("99pay://one/pix_key_manager").start(context)
    }

}
