package com.quavaro.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavaro.R
import com.quavaro.data.model.suggestions.AutocompleteSuggestion

/**
 * The address suggestions, one row each with title and subtitle; a tapped row goes to
 * [onSuggestionClick].
 */
class SearchAddressAdapter : RecyclerView.Adapter<SearchAddressAdapter.Holder>() {

    private val items = ArrayList<AutocompleteSuggestion>()

    var onSuggestionClick: ((AutocompleteSuggestion) -> Unit)? = null

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addAll(suggestions: List<AutocompleteSuggestion>) {
        items.addAll(suggestions)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_address_suggestion, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val suggestion = items[position]
        holder.title.text = suggestion.title
        holder.subtitle.text = suggestion.subtitle
        holder.itemView.setOnClickListener { onSuggestionClick?.invoke(suggestion) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.suggestionTitle)
        val subtitle: TextView = view.findViewById(R.id.suggestionSubtitle)
    }
}
