/*
 * Header for the search screen that wires a search field, a back button and a placeholder view to
 * the presenter returned by getPresenter(). onCreate attaches all listeners. Text edits either
 * request suggestions or report a cleared query. The IME search action and the search button
 * submit only non-empty text, and the back button reports whether results are shown. Boolean
 * fields shared between the listeners and the lifecycle methods suppress suggestions, skip one
 * click report after clearing, and show the keyboard only on the first resume.
 */
package com.didi.soda.search.component.header.ab;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.didi.soda.customer.animation.transitions.compat.SearchSharedElementCompat;
import com.didi.soda.customer.foundation.util.KeyboardUtils;
import com.didi.soda.customer.foundation.util.StringUtils;
import com.didi.soda.customer.widget.text.IconTextView;
import com.didi.soda.search.component.header.Contract;
import com.didi.soda.search.component.header.SearchView;
import com.quavaro.R;

public class AbSearchHeaderView extends Contract.AbsSearchHeaderView {
 
    @BindView(2131428714)
    IconTextView mBackIv;

    @BindView(2131429343)
    View mPlaceHolder;

    @BindView(2131428432)
    SearchView mSearchEt;
 
     /**
      * False until onResume first shows the keyboard; resetIsFirstInputShow clears it so the next
      * onResume shows the keyboard again.
      */
     private boolean mIsFirstInputShow;
 
     /**
      * Set when the text becomes empty so that the next focus gain shows the keyboard without
      * calling onSearchEditViewClick; the focus listener resets it after that check.
      */
     private boolean mIsCancelAutoFocus = false;
 
    /**
     * Cleared only while setSearchTag writes text, so text set from code does not call
     * onSearchSuggestion.
     */
    private boolean mNeedSuggestion = true;

    /**
     * True only after VISIBLE was reported; the back button passes it to onBack and then resets it
     * to false.
     */
    private boolean mIsResultViewVisible = false;

    public View getLoadingView(){
        return mPlaceHolder;
    }

    @Override
    public void setResultViewVisible(int visibility) {
        mIsResultViewVisible = visibility == View.VISIBLE;
    }

    public void showOrHideSuggestionLoading(boolean isShow) {
        mSearchEt.showOrHideLoading(isShow);
    }

    @Override
    public void setSearchTag(String searchTag) {
        // Suppresses suggestions for this write only; an empty searchTag still reaches
        // onSearchTagClear, because that branch does not check the flag.
        mNeedSuggestion = false;
        mSearchEt.getEditView().setText(searchTag);
        mNeedSuggestion = true;
        // Puts the cursor after the tag; searchTag must be non-null because its length is read.
        mSearchEt.getEditView().setSelection(searchTag.length());
    }

    public void setFilterIvVisibility(int visibility) {
    }

    public void setSortViewVisible(int visibility) {
         
    }
 
    public void resetIsFirstInputShow() {
         mIsFirstInputShow = false;
    }
 
     @Override
     public void showSoftInput() {
         KeyboardUtils.showSoftInput(getContext(), mSearchEt.getEditView());
     }
 
     @Override
     public void hideSoftInput() {
         mSearchEt.getEditView().clearFocus();
         KeyboardUtils.hideSoftInput(getContext(), mSearchEt.getEditView());
     }
 
     @Override
     protected void onCreate() {
         // Listeners are attached only after super.onCreate, so the bound views are read after the
         // base class has run its setup.
         super.onCreate();
         initSearchIv();
         initSearchEditText();
         initBackView();
     }
 
     @Override
     protected void onResume() {
         super.onResume();
         if (!mIsFirstInputShow) {
             KeyboardUtils.showSoftInput(getContext(), mSearchEt.getEditView());
             mIsFirstInputShow = true;
         }
     }
 
     @Override
     protected void onDestroy() {
         super.onDestroy();
         KeyboardUtils.hideSoftInput(getContext(), mSearchEt.getEditView());
     }
 
     @Override
     protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
         // With the last argument true, the layout is attached to viewGroup, and the returned view
         // is viewGroup rather than the layout root.
         return inflater.inflate(R.layout.customer_component_search_header_ab_layout, viewGroup, true);
     }
 
     private void initSearchEditText() {
        TextWatcher textWatcher = new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

             }

             @Override
             public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit hides the suggestion loading indicator before choosing between the
                // clear path and the suggestion path.
                showOrHideSuggestionLoading(false);
                if (charSequence.length() == 0) {
                    getPresenter().onSearchTagClear();
                    setFilterIvVisibility(View.GONE);
                    // Makes the next focus gain skip onSearchEditViewClick, so clearing the text
                    // is not also reported as a click on the edit view.
                    mIsCancelAutoFocus = true;
                    KeyboardUtils.showSoftInput(getContext(), mSearchEt.getEditView());
                } else {
                    if (mNeedSuggestion) {
                        getPresenter().onSearchSuggestion(charSequence.toString());
                    }
                }
             }

             @Override
             public void afterTextChanged(Editable editable) {
             }
         };
         mSearchEt.getEditView().addTextChangedListener(textWatcher);
         mSearchEt.getEditView().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 getPresenter().onSearchEditViewClick();
             }
         });
        mSearchEt.getEditView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
             @Override
             public void onFocusChange(View v, boolean hasFocus) {
                 if (hasFocus) {
                     KeyboardUtils.showSoftInput(getContext(), v);
                     // A click report is skipped only once after a clear, because the flag is
                     // reset right after this check.
                     if (!mIsCancelAutoFocus) {
                         getPresenter().onSearchEditViewClick();
                     }
                     mIsCancelAutoFocus = false;
                 } else {
                     KeyboardUtils.hideSoftInput(getContext(), v);
                 }
 
             }
         });
 
         mSearchEt.getEditView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean isHandled = false;
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = mSearchEt.getEditView().getText().toString();
                    // Empty text returns false, which leaves the action to the default IME
                    // handling; non-empty text is submitted and consumed.
                    if (StringUtils.isEmpty(searchText)) {
                        return isHandled;
                    }
                    showOrHideSuggestionLoading(false);
                    getPresenter().onSearchClicked(searchText);
                    isHandled = true;
                }
                return isHandled;
            }
        });


    }
 
     private void initSearchIv() {
         mSearchEt.getSearchButton().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 String searchText = mSearchEt.getEditView().getText().toString();
                 // Same empty-text guard as the IME action, but this path leaves the loading
                 // indicator unchanged.
                 if (StringUtils.isEmpty(searchText)) {
                     return;
                 }
                 getPresenter().onSearchClicked(searchText);
             }
         });
 
         // The transition name comes from the scope bundle's "transitionname" key and is applied
         // only when shared-element transitions are supported.
         if (SearchSharedElementCompat.supportSharedElementTransition(getScopeContext())) {
             String transitionName = getScopeContext().getBundle().getString("transitionname");
             ViewCompat.setTransitionName(mSearchEt, transitionName);
         }
     }
 
     private void initBackView() {
         mBackIv.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 KeyboardUtils.hideSoftInput(getContext(), mSearchEt.getEditView());
                // Visibility is reported before the flag is cleared; in the reverse order, onBack
                // would always receive false.
                getPresenter().onBack(mIsResultViewVisible);
                setResultViewVisible(View.GONE);
             }
         });
    }
}
