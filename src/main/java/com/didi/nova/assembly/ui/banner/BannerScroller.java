/*
 * Scroller that ignores whatever duration a caller passes and runs every scroll over the one
 * duration fixed at construction.
 */
package com.didi.nova.assembly.ui.banner;

import android.content.Context;
import android.widget.Scroller;

class BannerScroller extends Scroller{
	private int mDuration;
	
	public BannerScroller(Context context,int duration){
		super(context);
		mDuration = duration;
	}
	
	@Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {  
        // The caller's duration argument is dropped here; mDuration always wins.
        super.startScroll(startX, startY, dx, dy, mDuration);  
    }
	
	@Override
    public void startScroll(int startX, int startY, int dx, int dy) {  
        super.startScroll(startX, startY, dx, dy,mDuration);  
    }
}
