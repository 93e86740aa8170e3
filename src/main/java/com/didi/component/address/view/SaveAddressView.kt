/*
 * Card view that inflates its layout once without attaching it to the container. It puts the
 * destination into a text field and forwards taps on the tap area to the presenter.
 */
package com.didi.component.address.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.autotracker.AutoTrackHelper
import com.didi.component.address.presenter.SaveAddressPresenter
import com.didi.component.core.ComponentParams
import com.quavaro.R

class SaveAddressView(params: ComponentParams?, container: ViewGroup?) : ISaveAddressView {

    private var mContext: Context? = params?.activity
    /**
     * Inflated during construction, so mContext must already be set above it; the field order
     * matters.
     */
    private var mContentView: View? = LayoutInflater.from(mContext).inflate(R.layout.global_save_address_card, container, false)
    private var mPresenter: SaveAddressPresenter? = null
    private var mTapView: LinearLayout? = mContentView?.findViewById(R.id.global_address_tap)


    override fun getView(): View? {
        return mContentView
    }

    override fun setContentText(destination: String) {
        mContentView?.findViewById<TextView?>(R.id.global_address_content)?.let {
            it.text = destination
        }
    }

    override fun setPresenter(savedAddressPresenter: SaveAddressPresenter) {
        mPresenter = savedAddressPresenter
    }

    /**
     * Called on each refresh, and each call replaces the previous listener; taps do nothing until
     * setPresenter has run.
     */
    override fun initTapView(destination: String) {
        mTapView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter?.jumpToSaveAddressPage()
            }
        })
    }
}
