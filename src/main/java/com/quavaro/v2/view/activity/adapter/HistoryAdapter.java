/*
 * Backs a list of past jobs with one row per JobHistory entry, showing driver avatar, date,
 * address and either a star rating or a rate label. getView inflates row_history only when no
 * recycled row is given, keeps the child views in a ViewHolder stored as the row's tag, then binds
 * the entry at that position. setHistory swaps the list reference, and getCount and getItem read
 * whichever list is current.
 */
package com.quavaro.v2.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.v2.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter  extends BaseAdapter {
	
    /**
     * Shared by all instances; the pattern gives a two-digit day, month and year followed by
     * 24-hour time.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");

	private final LayoutInflater inflater;
	/**
	 * Starts as an empty list, so getCount returns 0 until setHistory is called.
	 */
	private List<JobHistory> history;
	
    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
		ImageView historyRowDriverAvatar;
		TextView historyRowDate;
		TextView historyRowAddress;
		TextView rateTextView;
		RatingBar ratingBar;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder viewHolder;
    	
      	if (convertView == null) {
    		// Passing false for attachToRoot leaves attaching the row to the list itself.
    		convertView = inflater.inflate(R.layout.row_history, parent, false);

    		viewHolder = new ViewHolder();
    		viewHolder.historyRowDriverAvatar = (ImageView) convertView.findViewById(R.id.historyRowDriverAvatar);
    		viewHolder.historyRowDate = (TextView) convertView.findViewById(R.id.historyRowDate);
    		viewHolder.historyRowAddress = (TextView) convertView.findViewById(R.id.historyRowAddress);
    		viewHolder.rateTextView = (TextView) convertView.findViewById(R.id.historyRowRateTextView);
    		viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.historyRowRatingBar);
    		convertView.setTag(viewHolder);
    		
    	} else {
    		// A recycled row always carries the holder that was set when it was inflated.
    		viewHolder = (ViewHolder) convertView.getTag();
    	}
    	
    	JobHistory jobHistory = (JobHistory) history.get(position);
    	//Uses ImageLoader to load driverAvatar
    	if (jobHistory.getDriverAvatarUrl() != null) {
    		new ImageLoader(viewHolder.historyRowDriverAvatar).load(
    				jobHistory.getDriverAvatarUrl(), true, R.drawable.avatar_placeholder);
    	} else {	    	
	    	// Setting the placeholder here is needed because a recycled row may still show the
	    	// previous entry's avatar.
	    	viewHolder.historyRowDriverAvatar.setImageResource(R.drawable.avatar_placeholder);
    	}
    	
    	viewHolder.historyRowDate.setText(sdf.format(jobHistory.getJobDate()));
		// Joins address and number, e.g. "Main St" and "12" become "Main St, 12".
		viewHolder.historyRowAddress.setText(jobHistory.getAddress() + ", " + jobHistory.getNumber());
		if (jobHistory.getCarRate()>0 || jobHistory.getDriverRate()>0) {
			// The driver rate wins and the car rate is used only when the driver rate is 0: driver
			// 0 and car 4 shows 4 stars, driver 3 and car 5 shows 3.
			int rate = jobHistory.getDriverRate();
			if(rate == 0){
				rate = jobHistory.getCarRate();
			}
			viewHolder.ratingBar.setRating(rate);
			viewHolder.ratingBar.setVisibility(View.VISIBLE);
			viewHolder.rateTextView.setVisibility(View.GONE);
		} else {
			// Both views get a visibility in each branch because a recycled row may come with
			// either one showing.
			viewHolder.ratingBar.setVisibility(View.GONE);
			viewHolder.rateTextView.setVisibility(View.VISIBLE);
		}
    	return convertView;
    }

	public HistoryAdapter(Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.history = new ArrayList<JobHistory>();
	}

    public void setHistory(List<JobHistory> history){
    	// The caller's list is kept as is, not copied, so changes to it show through this adapter.
    	this.history = history;
    }

    public List<JobHistory> getHistory(){
    	return history;
    }

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}
	
}
