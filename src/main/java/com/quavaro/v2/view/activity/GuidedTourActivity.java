/*
 * Shows a swipeable tour of guide pages in a ViewPager, with one button that moves forward a page
 * or, on the last page, records that the tour was seen and opens UserMainActivity. The page set is
 * chosen once in onCreate from two boolean preference keys: either all NUM_PAGES pages, or only
 * the page at index 5. The page-change listener and the button both compare against the adapter
 * count to decide when the label reads Finish. The back key steps the pager backwards before it
 * leaves the activity.
 */
package com.quavaro.v2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.view.activity.fragment.ScreenSlidePageFragment;

public class GuidedTourActivity extends SherlockFragmentActivity {
    
    /**
     * Size of the full tour; in that mode the adapter maps positions 0 to NUM_PAGES-1 directly to
     * fragment indexes.
     */
    private static final int NUM_PAGES = 6;

    private ViewPager pager;

    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guided_tour);
        
        getSupportActionBar().hide();
        
        final Button nextButton = (Button) findViewById(R.id.nextButton);

        this.pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter =  new ScreenSlidePagerAdapter(getSupportFragmentManager(), 
        		shouldShowOnlyNewScreens());
        pager.setAdapter(pagerAdapter);
        
        // The page listener fires only when the page changes, so without this a one-page tour
        // would keep the Next label.
        if (pagerAdapter.getCount() == 1) {
        	nextButton.setText(R.string.guidedTourFinish);
        }
        
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
			public void onPageSelected(int position){
            	if (position == pagerAdapter.getCount() - 1) {
            		nextButton.setText(R.string.guidedTourFinish);
            	} else {
            		nextButton.setText(R.string.guidedTourNext);
            	}
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the last page the stored flag is set to false before leaving, so shouldShow
				// returns false from then on; on any other page the button moves one page forward.
				if (pager.getCurrentItem() == pagerAdapter.getCount()-1) {
					setShouldShow(false);
					
					Intent i = new Intent(UserApp.getContext(), UserMainActivity.class);
					startActivity(i);

					finish();

					return;
				}
				pager.setCurrentItem(pager.getCurrentItem()+1);
			}
			
		});
        
    }

    @SuppressWarnings("deprecation")
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 there is no onBackPressed callback, so the back key is caught here
        // instead; the repeat count check reacts only to the first event of a held key.
        if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Steps back one page with animation; on the first page it falls through to the normal back
     * behavior, which ends the activity.
     */
    private void doBack() {
        int currentPage = pager.getCurrentItem();

        if (currentPage > 0) {
            pager.setCurrentItem(currentPage - 1, true);
        } else {
            super.onBackPressed();
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    	
    	private boolean onlyNewScreens;
    	
        public ScreenSlidePagerAdapter(FragmentManager fm, boolean shouldShowOnlyNewScreens) {
            super(fm);
            this.onlyNewScreens = shouldShowOnlyNewScreens;
        }

        @Override
        public SherlockFragment getItem(int position) {
            // In single-page mode position is always 0, and it is mapped to fragment index 5, the
            // last page of the full tour.
            return onlyNewScreens ? ScreenSlidePageFragment.create(5) : ScreenSlidePageFragment.create(position);
        }

        @Override
        public int getCount() {
            return onlyNewScreens ? 1 : NUM_PAGES;
        }
    }
    
    /**
     * Reads the key that setShouldShow writes; the default is true, so the tour shows until it is
     * finished once.
     */
    public static boolean shouldShow() {
    	SharedPreferences shared = UserApp.getContext().getSharedPreferences("99taxis", Context.MODE_PRIVATE);
    	return shared.getBoolean("shouldShowGuidedTour2", true);
    }
    
    private void setShouldShow(boolean shouldShow) {
    	SharedPreferences shared = getSharedPreferences("99taxis", Context.MODE_PRIVATE);
    	Editor editor = shared.edit();
		editor.putBoolean("shouldShowGuidedTour2", shouldShow);
		// commit writes synchronously, so the flag is stored before UserMainActivity starts.
		editor.commit();
    }
    
    /**
     * True only when the first key is false and the second is true or absent. For example, first
     * false and second missing gives true and a one-page tour, while both missing gives false and
     * all six pages.
     */
    private static boolean shouldShowOnlyNewScreens() {
    	SharedPreferences shared = UserApp.getContext().getSharedPreferences("99taxis", Context.MODE_PRIVATE);
    	boolean showedTourV1 = shared.getBoolean("shouldShowGuidedTour", true);
    	boolean showedTourV2 = shared.getBoolean("shouldShowGuidedTour2", true);
    	return !showedTourV1 && showedTourV2;
    }
    
}
