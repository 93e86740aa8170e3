package com.didi.sdk.view.richtextview;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Finds the marked parts of a text: each "{...}" becomes a span whose key is the text inside the
 * braces and whose start/end are its place in the text once the braces are removed. A part
 * written "{key|link}" carries its own link; otherwise the span takes defaultString as its link.
 */
public class BaseSpan {
    public ArrayList<Span> getSpans(String originText, String defaultString) {
        ArrayList<Span> spans = new ArrayList<>();
        if (TextUtils.isEmpty(originText)) {
            return spans;
        }
        int removed = 0;
        int from = 0;
        while (true) {
            int open = originText.indexOf('{', from);
            if (open < 0) {
                break;
            }
            int close = originText.indexOf('}', open + 1);
            if (close < 0) {
                break;
            }
            Span span = new Span();
            span.source = originText.substring(open, close + 1);
            String inner = originText.substring(open + 1, close);
            int bar = inner.indexOf('|');
            span.key = bar < 0 ? inner : inner.substring(0, bar);
            span.link = bar < 0 ? (defaultString == null ? "" : defaultString) : inner.substring(bar + 1);
            span.title = span.key;
            span.spanStart = open - removed;
            span.spanEnd = span.spanStart + span.key.length();
            removed += span.source.length() - span.key.length();
            spans.add(span);
            from = close + 1;
        }
        return spans;
    }
}
