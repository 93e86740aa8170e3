/*
 * Shows groups of call options, one row per CallOptionals with an optional title and a set of
 * controls picked by the group's type: checkboxes, a radio group or a seek bar. Each control is
 * tied to its CallOptionalValue through view tags, and this adapter, as the controls' listener,
 * writes the user's choices back into those value objects. Reading getOptionals afterwards
 * therefore gives the groups with their current selections. A seek bar reaches its values through
 * a chain of tags: the bar points to its container, which holds a map from progress index to
 * value.
 */
package com.quavaro.v2.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.model.CallOptionals;
import com.quavaro.v2.model.CallOptionals.CallOptionalValue;
import com.quavaro.v2.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class OptionalsAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	
	/**
	 * The list object itself is never replaced; clear and setOptionals change its contents in
	 * place.
	 */
	List<CallOptionals> optionals;
	private final LayoutInflater inflater;
	
	private static class ViewHolder {
		LinearLayout linearLayout;
		TextView textView;
		View divider;
    }
	
	public OptionalsAdapter (Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.optionals = new ArrayList<CallOptionals>();
	}
	
	public void clear () {
		optionals.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the given elements into the adapter's own list after clearing it; a null or empty
	 * argument leaves the adapter empty, and clear has already notified the view.
	 */
	public void setOptionals (List<CallOptionals> optionals) {
		this.clear();
		if (optionals != null && !optionals.isEmpty()) {
			this.optionals.addAll(optionals);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
    	
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.row_optional_category, parent, false);

    		viewHolder = new ViewHolder();
    		viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.optionalCategoryElements);
    		viewHolder.textView = (TextView) convertView.findViewById(R.id.optionalCategoryTitle);
    		viewHolder.divider = convertView.findViewById(R.id.optionalCategoryDivider);
    		convertView.setTag(viewHolder);
    	} else {
    		viewHolder = (ViewHolder) convertView.getTag();
    	}
    	
    	CallOptionals callOptional = (CallOptionals) optionals.get(position);
    	
    	String categoryTitle = callOptional.getName();
    	// A group without a name hides both title and divider; the text is also blanked so a
    	// recycled row drops the old title.
    	if (Strings.isNullOrEmpty(categoryTitle)) {
    		viewHolder.textView.setText("");
    		viewHolder.textView.setVisibility(View.GONE);
    		viewHolder.divider.setVisibility(View.GONE);
    	} else {
			viewHolder.textView.setText(categoryTitle);
			viewHolder.textView.setVisibility(View.VISIBLE);
    		viewHolder.divider.setVisibility(View.VISIBLE);
    	}
    	
    	makeElementsContainer(callOptional, viewHolder, parent);

    	return convertView;
	}
	
	private void makeElementsContainer (CallOptionals callOptional, ViewHolder viewHolder, ViewGroup parent) {
		// A recycled row still holds the previous group's controls, so they are removed before
		// building; without this, controls would pile up.
		viewHolder.linearLayout.removeAllViews();
    	Set<CallOptionalValue> callOptionalValues = callOptional.getValues();
    	// Any type other than these three leaves the container empty.
    	switch (callOptional.getType()) {
			case CHECKBOX:
				//Each element creates a CheckBox
		    	for (CallOptionalValue optionalValue : callOptionalValues) {
		    		CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.row_optional_checkbox, parent, false);
		    		checkBox.setText(optionalValue.getName());
		    		// The checked state is set before the listener is attached, so building the
		    		// row does not call onCheckedChanged.
		    		checkBox.setChecked(optionalValue.isSelected());
		    		checkBox.setOnCheckedChangeListener(this);
		    		checkBox.setTag(optionalValue);
		    		viewHolder.linearLayout.addView(checkBox);
		    	}
				break;
				
			case RADIO:
				LinearLayout radioGroupLineContainer = (LinearLayout) inflater.inflate(
						R.layout.row_optional_radio_group, parent, false);
				RadioGroup radioGroup = (RadioGroup) radioGroupLineContainer.findViewById(R.id.optionalRadioGroup);
		    	for (CallOptionalValue optionalValue : callOptionalValues) {
		    		RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.row_optional_radio_button, parent, false);
		    		radioButton.setText(optionalValue.getName());
		    		// The listener is attached before check below, so checking the selected button
		    		// also goes through onCheckedChanged.
		    		radioButton.setOnCheckedChangeListener(this);
		    		radioButton.setTag(optionalValue);
		    		radioGroup.addView(radioButton);
		    		if (optionalValue.isSelected()) {
		    			radioGroup.check(radioButton.getId());
		    		}
		    	}
				viewHolder.linearLayout.addView(radioGroupLineContainer);
				break;

			case SLIDE:
				LinearLayout seekBarContainer = (LinearLayout) inflater.inflate(
						R.layout.row_optional_seek_bar, parent, false);
				SeekBar seekBar = (SeekBar) seekBarContainer.findViewById(R.id.optionalSeekBar);
				// Progress runs from 0 to size-1 so each step maps to one value, e.g. three values
				// give a maximum of 2.
				seekBar.setMax(callOptionalValues.size()-1);
				Map<Integer,CallOptionalValue> optionalMap = new HashMap<Integer,CallOptionalValue>();
				int index = 0;
		    	for (CallOptionalValue optionalValue : callOptionalValues) {
		    		// Keys follow the set's iteration order, the same order the progress steps
		    		// use.
		    		optionalMap.put(index, optionalValue);
		    		if (optionalValue.isSelected()) {
			    		TextView textView = (TextView) seekBarContainer.findViewById(R.id.optionalSeekBarTextView);
			    		textView.setText(optionalValue.getName());
			    		// The progress is set before the listener is attached below, so this does
			    		// not call onProgressChanged.
			    		seekBar.setProgress(index);
		    		}
		    		index++;
		    	}
				// The map on the container and the container on the bar let the callbacks find
				// both the label and the values from the seek bar alone.
				seekBarContainer.setTag(optionalMap);
	    		seekBar.setTag(seekBarContainer);
	    		seekBar.setOnSeekBarChangeListener(this);
		    	viewHolder.linearLayout.addView(seekBarContainer);
				break;
				
			default:
				break;
    	}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both checkboxes and radio buttons carry their value as the tag, so one handler serves
		// both.
		CallOptionalValue optionalValue = (CallOptionalValue) buttonView.getTag();
		optionalValue.setSelected(isChecked);
	}
	
	@Override
	public int getCount() {
		return optionals.size();
	}

	@Override
	public Object getItem(int position) {
		return optionals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the group's hash code rather than its position.
		return optionals.get(position).hashCode();
	}
	
	public List<CallOptionals> getOptionals () {
		return optionals;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		LinearLayout seekBarContainer = (LinearLayout) seekBar.getTag();
		TextView textView = (TextView) seekBarContainer.findViewById(R.id.optionalSeekBarTextView);
		@SuppressWarnings("unchecked")
		Map<Integer, CallOptionalValue> optionalMap = (Map<Integer, CallOptionalValue>) seekBarContainer.getTag();
		// Exactly one value ends up selected, the one whose key equals the progress: progress 1
		// over keys 0, 1 and 2 selects key 1 and clears 0 and 2. This runs whether or not the
		// change came from the user.
		for (Entry<Integer, CallOptionalValue> entry : optionalMap.entrySet()) {
			CallOptionalValue value = entry.getValue();
			if (entry.getKey()==progress) {
				value.setSelected(true);
				textView.setText(value.getName()); //updates during progress change
			} else {
				value.setSelected(false);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		LinearLayout seekBarContainer = (LinearLayout) seekBar.getTag();
		TextView textView = (TextView) seekBarContainer.findViewById(R.id.optionalSeekBarTextView);
		@SuppressWarnings("unchecked")
		Map<Integer, CallOptionalValue> optionalMap = (Map<Integer, CallOptionalValue>) seekBarContainer.getTag();
		for (CallOptionalValue value : optionalMap.values()) {
			if (value.isSelected()) {
				// Puts the selected value's name back on the label once dragging stops.
				textView.setText(value.getName()); //keeps after updating stops
			}
		}
	}
	
}
