package com.quavaro.v2.util;

import android.os.Bundle;
import android.widget.TextView;

import com.quavaro.v2.model.PickUpInfo;

public class DialogArgumentUtil {

	private DialogArgumentUtil() {}

	/**
	 * Stores resource ids under "title" and "message". setTextOfView reads them back with getInt.
	 */
	public static Bundle getTitleAndMessageArgs(int title, int message) {
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);

		return args;
	}

	public static Bundle getTitleAndMessageArgs(String title, String message) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);

		return args;
	}

	public static Bundle getAddressAndCityArgs(PickUpInfo pickUpInfo) {
		Bundle args = new Bundle();

		args.putString("addressLine", pickUpInfo.getAddressLine());
		if(null != pickUpInfo.getCity()){
			// The city is wrapped in dashes, e.g. "Paris" becomes "- Paris -". Without a city the
			// key is left out.
			args.putString("city", "- " + pickUpInfo.getCity() + " -");
		}

		return args;
	}

	/**
	 * set the text that came as a resource Id or a string declared in the caller
	 * @param textView view to apply the text
	 * @param args the bundle with the dynamic text
	 * @param key the keyword in the bundle
	 */
	public static void setTextOfView(TextView textView, Bundle args, String key) {
		// getInt gives 0 when the key is missing or holds a String, so 0 means "use the string".
		// If neither is present, the text is left unchanged.
		int textResourceId = args.getInt(key);
		if (textResourceId != 0) {
			textView.setText(textResourceId);
		} else {
			String text = args.getString(key);
			if (text != null) {
				textView.setText(text);
			}
		}
	}

}
