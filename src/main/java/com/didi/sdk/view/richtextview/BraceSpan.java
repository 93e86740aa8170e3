/*
 * BaseSpan variant that always passes null as the default string, whatever the caller gives.
 */
package com.didi.sdk.view.richtextview;

import java.util.ArrayList;

public class BraceSpan extends BaseSpan {
	@Override
	public ArrayList<Span> getSpans(String originText, String defaultString) {
		return super.getSpans(originText, null);
	}
}
