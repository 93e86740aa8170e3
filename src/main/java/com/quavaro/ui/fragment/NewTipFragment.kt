package com.quavaro.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.quavaro.R
import com.quavaro.core.AppComponent
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import com.quavaro.data.model.SelectableTip
import com.quavaro.data.model.Tip
import com.quavaro.ui.fragment.base.BackHandler
import com.quavaro.ui.widget.TipValueView
import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * The tip offer of a finished ride: its options, one button a row (a tap gives that tip, the custom
 * one the amount typed; a kept tip closes the offer, a refused one shows the server's reason), and
 * "not now", which (like Up) hands the dismissal to the hosting [Listener].
 */
class NewTipFragment : Fragment(), BackHandler {

    interface Listener {
        fun onDismiss()
    }

    /** The tips on their way, dropped when the view goes. */
    private val giving = CompositeSubscription()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_new_tip, container, false)
        val tip = arguments?.getParcelable<Tip>("ARG_TIP")
        val options = view.findViewById<LinearLayout>(R.id.tipOptions)
        val customValue = view.findViewById<TipValueView>(R.id.tipValue)
        val give = { option: SelectableTip ->
            giving.add(AppComponent.from(requireActivity().application).tipRepository().giveTip(tip!!.rideId, option)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, { error -> Toast.makeText(inflater.context, refusal(error) ?: getString(R.string.errorCheckYourInternet), Toast.LENGTH_SHORT).show() }, { handleBack() }))
        }
        tip?.options?.forEach { option ->
            options.addView(Button(inflater.context).apply {
                text = option.name
                setOnClickListener {
                    view.findViewById<TextView>(R.id.tipChosen).text = option.name
                    // The custom option asks for its amount, which the keyboard's done gives.
                    if (option.isCustom) customValue.visibility = View.VISIBLE else give(option)
                }
            })
            if (option.isCustom) customValue.value.setOnEditorActionListener { _, _, _ -> give(option.copy(value = customValue.value.value)); true }
        }
        view.findViewById<View>(R.id.tipNotNow).setOnClickListener { handleBack() }
        return view
    }

    override fun onDestroyView() {
        giving.clear()
        super.onDestroyView()
    }

    /** The server's own words when it refused the tip (its body's "error"), else null. */
    private fun refusal(error: Throwable): String? = (error as? HttpException)?.response()?.errorBody()?.string()
            ?.let { runCatching { JsonParser.parseString(it).asJsonObject.get("error").asString }.getOrNull() }

    override fun handleBack(): Boolean {
        (activity as? Listener)?.onDismiss()
        return true
    }

    companion object {
        @JvmStatic
        fun tag(): String = NewTipFragment::class.java.simpleName
    }
}
