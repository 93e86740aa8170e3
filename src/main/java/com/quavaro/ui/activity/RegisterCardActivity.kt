package com.quavaro.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quavaro.passenger.v3.view.activity.PaymentMethodsActivity

/**
 * Where a passenger who has just signed up adds a card: the payment methods screen, which this
 * screen opens in its place.
 */
class RegisterCardActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(PaymentMethodsActivity.newIntent(this))
        finish()
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = Intent(context, RegisterCardActivity::class.java)
    }
}
