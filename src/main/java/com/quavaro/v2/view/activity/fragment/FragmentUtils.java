/*
 * Shows a fragment on an activity's support FragmentManager, replacing any other fragment already
 * added under the same tag.
 */
package com.quavaro.v2.view.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {
	
	public static int show(Fragment fragment, FragmentActivity activity, String tag) {		
		return show(fragment, activity, tag, true);
	}
	
	public static int show(Fragment fragment, FragmentActivity activity, String tag, boolean allowStateLoss) {
		// Stays -1 when the activity is null or finishing, so callers can tell that nothing was
		// committed.
		int result = -1;
		
		if(activity != null && !activity.isFinishing()) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			
			// An already added fragment is only made visible again, never added twice.
			if(fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);
				if (fragmentByTag != null && fragmentByTag.isAdded()) {
					transaction.remove(fragmentManager.findFragmentByTag(tag));
					transaction.add(fragment, tag);
				} else {
					transaction.add(fragment, tag);
				}
			}
			
			// Checked again just before committing, because the activity can start finishing while
			// the transaction is built.
			if(!activity.isFinishing()) {
				result = allowStateLoss?transaction.commitAllowingStateLoss():transaction.commit();
			}
		}
		
		return result;
	}
}
