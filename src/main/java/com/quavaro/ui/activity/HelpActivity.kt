package com.quavaro.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.quavaro.R

/** The help screen of the sign-up form and the pick-up menu: how to reach the app's support. */
class HelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            id = R.id.help
            setText(R.string.help_text)
            val padding = resources.getDimensionPixelSize(R.dimen.screen_margin)
            setPadding(padding, padding, padding, padding)
        })
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, HelpActivity::class.java)
    }
}
