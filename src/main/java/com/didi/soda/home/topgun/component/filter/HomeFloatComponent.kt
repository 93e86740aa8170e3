/*
 * MVP component for the home floating filter header: builds its presenter and view and forwards
 * page results to the presenter.
 */
package com.didi.soda.home.topgun.component.filter

import android.os.Bundle
import android.view.ViewGroup

import com.didi.app.nova.skeleton.mvp.MvpComponent

class HomeFloatComponent(viewGroup: ViewGroup) : MvpComponent<HomeFloatView, HomeFloatPresenter>(viewGroup) {

    /**
     * Set in onCreatePresenter; until then onPageResult drops any result.
     */
    private var presenter: HomeFloatPresenter? = null

    override fun onCreatePresenter(): HomeFloatPresenter {
        presenter = HomeFloatPresenter()
        return presenter!!
    }

    override fun onCreateView(): HomeFloatView {
        return HomeFloatView()
    }

    fun onPageResult(data: Bundle?) {
        presenter?.onPageResult(data)
    }
}
