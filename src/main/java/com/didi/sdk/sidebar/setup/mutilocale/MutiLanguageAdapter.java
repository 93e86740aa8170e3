/*
 * Shows a list of LocaleModel as CheckedTextView rows that reuse recycled views. getData returns
 * the same list the adapter reads, so a change to a model's isSelected shows on that row's next
 * getView.
 */
package com.didi.sdk.sidebar.setup.mutilocale;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.quavaro.R;

import java.util.List;

/**
 * Rows of the language page: the language's name, checked when selected.
 */
public class MutiLanguageAdapter extends BaseAdapter {

    private final List<LocaleModel> data;

    private final Context context;

    public MutiLanguageAdapter(List<LocaleModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public List<LocaleModel> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem is never reached on it.
        return data == null ? 0 : data.size();
    }

    @Override
    public LocaleModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds its old text and check state, so both are set below on every
        // call.
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) View.inflate(context, R.layout.multi_lang_item, null);
        }
        LocaleModel model = getItem(position);
        row.setText(model.name);
        row.setChecked(model.isSelected);
        return row;
    }
}
