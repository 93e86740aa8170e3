package com.quavaro.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavaro.R

/**
 * Shown when no tip is asked for the ride any more; its button closes the screen.
 */
class NoTipFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_no_tip, container, false)
        view.findViewById<View>(R.id.noTipClose).setOnClickListener { activity?.finish() }
        return view
    }

    companion object {
        @JvmStatic
        fun tag(): String = NoTipFragment::class.java.simpleName
    }
}
