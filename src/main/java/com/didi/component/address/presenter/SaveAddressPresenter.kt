/*
 * Backs the save-address card: it shows the form's end address, keeps it in step with way-point
 * changes, and opens the save-address page with that address and a city id. The city id starts at
 * -1 and is replaced by whatever the page returns, so each later launch sends the last returned
 * value.
 */
package com.didi.component.address.presenter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.didi.component.address.activity.SaveAddressActivity
import com.didi.component.address.model.SaveAddressConfig
import com.didi.component.address.view.ISaveAddressView
import com.didi.component.business.data.form.FormStore
import com.didi.component.core.ComponentParams
import com.didi.component.core.IPresenter
import com.didi.component.core.event.BaseEventPublisher
import com.didi.sdk.address.address.entity.WayPoint

class SaveAddressPresenter(params: ComponentParams) : IPresenter<ISaveAddressView>(params) {

    companion object {
        const val SAVE_ADDRESS_PAGE = 100
    }

    private var destination = ""
    private var cityId: Int = -1

    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        // Subscribed before the first read so later way-point edits refresh the card; onRemove
        // drops the same listener.
        subscribe("event_way_points_changed", changeDestListener)
        getEndAddressInfo()
    }

    override fun onRemove() {
        super.onRemove()
        unsubscribe("event_way_points_changed", changeDestListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SAVE_ADDRESS_PAGE) {
            // A result without the extra, or with no Intent, resets the id to -1.
            cityId = data?.getIntExtra(SaveAddressConfig.CITY_ID, -1) ?: -1
        }
    }

    /**
     * 读取表单中的终点并展示在卡片上
     */
    private fun getEndAddressInfo() {
        val endAddress = FormStore.getInstance().endAddress
        destination = endAddress?.displayName ?: ""
        mView?.setContentText(destination)
        mView?.initTapView(destination)
    }

    fun jumpToSaveAddressPage() {
        val activityIntent = Intent(mContext, SaveAddressActivity::class.java)
        activityIntent.putExtra(SaveAddressConfig.END_ADDRESS, destination)
        activityIntent.putExtra(SaveAddressConfig.CITY_ID, cityId)
        startActivityForResult(activityIntent, SAVE_ADDRESS_PAGE)
    }

    /**
     * 订阅事件
     */
    override fun subscribe(key: String?,
                           listener: BaseEventPublisher.OnEventListener<Any>?) {
        if (!TextUtils.isEmpty(key) && listener != null) {
            // Once the presenter is removed, subscribe calls are ignored.
            if (!mRemoved) {
                BaseEventPublisher.getPublisher().subscribeSticky(key, listener)
            }
        }
    }

    private val changeDestListener = BaseEventPublisher.OnEventListener<Any> { key, value ->
        when(key) {
            "event_way_points_changed" -> {
                (value as? List<WayPoint>)?.let { wayPoints ->
                    if (wayPoints.isNotEmpty() && wayPoints.size > 1) {
                        FormStore.getInstance().endAddress = wayPoints[wayPoints.size - 1].address
                    }
                }
                getEndAddressInfo()
            }
        }
    }
}
