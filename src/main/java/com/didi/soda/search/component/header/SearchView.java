/*
 * Builds the search box in code as a horizontal row: a single-line input that takes all spare
 * width, a hidden progress bar and a text search button. Callers reach the input and the button
 * through the getters to attach their own listeners, and toggle the progress bar with
 * showOrHideLoading. The view itself handles no input events.
 */
package com.didi.soda.search.component.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavaro.R;

/**
 * The search box: the input, a loading mark while suggestions load, and the search button.
 */
public class SearchView extends LinearLayout {
    private final EditText mEditView;
    private final ProgressBar mLoading;
    private final TextView mSearchButton;

    public SearchView(Context context) {
        // Passes null attrs so that both constructors build the same children.
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditView = new EditText(context);
        mEditView.setSingleLine();
        // This shows a search key on the keyboard; the action itself must be handled by a listener
        // set through getEditView.
        mEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditView.setHint(R.string.customer_search_hint);
        // Width 0 with weight 1 makes the input fill whatever width the loading mark and button
        // leave.
        addView(mEditView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mLoading = new ProgressBar(context);
        // Starts GONE so it takes no room until showOrHideLoading(true) is called.
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSearchButton = new TextView(context);
        mSearchButton.setText(R.string.customer_search_button);
        addView(mSearchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditView() {
        return mEditView;
    }

    public View getSearchButton() {
        return mSearchButton;
    }

    public void showOrHideLoading(boolean show) {
        // Hiding uses GONE, so the input widens back over the space the loading mark took.
        mLoading.setVisibility(show ? VISIBLE : GONE);
    }
}
