/*
 * Builds the content view of a dialog from a LEGORealUsedModel. The constructor inflates the
 * layout at once, and creat() then looks up every child view and hands each section (title,
 * content, checkbox, buttons, description, head image, subtitle, sub-contents) to its own handler.
 * Each handler reads only its own model fields. It makes its section visible only when those
 * fields are set, and otherwise leaves the layout's visibility alone, except for the checkbox row,
 * which it hides. The model object is shared with the caller, and the rich checkbox listener
 * writes the user's choice back into it.
 */
package com.didi.global.globaluikit.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.didi.theme.DidiThemeManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.global.globaluikit.button.UnitUtils;
import com.didi.global.globaluikit.utils.UiUtils;
import com.didi.global.globaluikit.widget.RoundCornerRelativeLayout;
import com.quavaro.R;

import java.util.List;

class LEGODialogView {

    private Context mContext;
    private View mContentView;
    private RoundCornerRelativeLayout layout;
    private View mTitle;
    private TextView mTitleText;
    private View mContent;
    private View mHeadImage;
    private TextView mContentText;
    private View mSubTitle;
    private TextView mSubTitleText;
    private View mSubContent;
    private TextView mSubContentTextOne;
    private TextView mSubContentTextTwo;
    private TextView mSubContentTextThree;
    private View mDescription;
    private TextView mDescriptionText;
    private View mCheckedView;
    private TextView mCheckContent;
    private CheckBox mCheckBox;
    private View mButtons;
    private TextView mBtnMain;
    private TextView mBtnOther1;
    private TextView mBtnOther2;
    private LEGORoundImageView mHeadImageView;
    private View mLine2;
    private View mLine3;

    /**
     * Read by every handler; the rich checkbox listener also stores mIsChecked here, so the caller
     * sees the latest state through the same object.
     */
    private LEGORealUsedModel dialogModel;

    /**
     * Only inflates; child views are not looked up or bound until creat() is called.
     */
    public LEGODialogView(Context context, LEGORealUsedModel dialogModel) {
        this.mContext = context;
        this.dialogModel = dialogModel;
        inflateView();
    }

    private void inflateView() {
        // The null check means repeated calls keep the first inflated tree instead of building a
        // new one.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext)
                    .inflate(R.layout.lego_dialog_common_layout, null);
        }
    }

    /**
     * The result type is taken from the assignment target through an unchecked cast, so a view of
     * the wrong type fails with ClassCastException where the result is assigned. It returns null
     * only before inflation, which the constructor always runs first.
     */
    private <T> T findViewById(int viewId) {
        if (mContentView == null) {
            return null;
        }

        return (T) mContentView.findViewById(viewId);
    }

    /**
     * Each call runs init() again, re-binding text and replacing listeners on the same inflated
     * view, which is returned every time.
     */
    public View creat() {
        init();
        return mContentView;
    }

    private void init() {
        // Must come first: every handler below uses the fields this fills in, and would hit null
        // fields without it.
        findView();
        handleTitle();
        handleContent();
        handleCheckBox();
        handleButton();
        handleDescriptionText();
        handleHeadImage();
        handleSubTitle();
        handleSubContent();
    }

    private void findView() {
        layout = findViewById(R.id.lego_dialog_bg_layout);
        // The rounded background takes a 20dp corner radius, converted to pixels for the current
        // screen density.
        layout.setRadius(UnitUtils.dp2px(mContext,20f));
        mTitle = (View) findViewById(R.id.lego_dialog_title_include);
        mContent = (View) findViewById(R.id.lego_dialog_content_include);
        mCheckedView = (View) findViewById(R.id.lego_dialog_checkbox_include);
        mButtons = (View) findViewById(R.id.lego_dialog_btn_include);
        mDescription = (View) findViewById(R.id.lego_dialog_description_include);
        mHeadImage = (View) findViewById(R.id.lego_dialog_head_image_include);
        mSubTitle = (View) findViewById(R.id.lego_dialog_subtitle_include);
        mSubContent = (View) findViewById(R.id.lego_dialog_subcontent_include);

        // Inner views are searched for in the whole tree, not inside their include containers, so
        // these ids must be unique across the layout.
        mTitleText = (TextView) findViewById(R.id.lego_dialog_title);
        mContentText = (TextView) findViewById(R.id.lego_dialog_content);
        mCheckBox = (CheckBox) findViewById(R.id.lego_dialog_checkbox);
        mCheckContent = (TextView) findViewById(R.id.lego_dialog_checkbox_content);
        mBtnMain = (TextView) findViewById(R.id.lego_dialog_btn_main);
        mBtnOther1 = (TextView) findViewById(R.id.lego_dialog_btn_other1);
        mLine2 = (View) findViewById(R.id.dialog_line2);
        mBtnOther2 = (TextView) findViewById(R.id.lego_dialog_btn_other2);
        mLine3 = (View) findViewById(R.id.dialog_line3);

        mDescriptionText = (TextView) findViewById(R.id.lego_dialog_description_content);
        mHeadImageView = findViewById(R.id.lego_dialog_head_image);
        mSubTitleText = (TextView) findViewById(R.id.lego_dialog_subtitle);
        mSubContentTextOne = (TextView) findViewById(R.id.lego_dialog_subcontent_one);
        mSubContentTextTwo = (TextView) findViewById(R.id.lego_dialog_subcontent_two);
        mSubContentTextThree = (TextView) findViewById(R.id.lego_dialog_subcontent_three);
    }

    private void handleTitle() {
        // A rich title takes precedence over the plain one; with neither set, the title container
        // keeps its layout visibility.
        if (dialogModel.mRichTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            dialogModel.mRichTitle.bindTextView(mTitleText);
        } else if (dialogModel.mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            dialogModel.mTitle.bind(mTitleText);
        }
    }

    private void handleContent() {
        // Rich subtitle text is shown in the content slot, and the margin check below follows the
        // same rich-over-plain order as handleTitle.
        if (dialogModel.mRichSubTitle != null) {
            mContent.setVisibility(View.VISIBLE);

            // Rich content takes a 16dp top margin when there is no title text above it.
            if (dialogModel.mRichTitle != null ? TextUtils.isEmpty(dialogModel.mRichTitle.getContent())
                    : (dialogModel.mTitle == null || TextUtils.isEmpty(dialogModel.mTitle.text))) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentText.getLayoutParams();
                lp.topMargin = UiUtils.dip2px(mContext, 16f);
                mContentText.setLayoutParams(lp);
            }

            dialogModel.mRichSubTitle.bindTextView(mContentText);
        } else if (dialogModel.mContent != null) {
            mContent.setVisibility(View.VISIBLE);

            // This branch looks only at mTitle when deciding on the 16dp top margin.
            if (dialogModel.mTitle == null || TextUtils.isEmpty(dialogModel.mTitle.text)) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentText.getLayoutParams();
                lp.topMargin = UiUtils.dip2px(mContext, 16f);
                mContentText.setLayoutParams(lp);
            }

            dialogModel.mContent.bind(mContentText);
        }
    }

    private void handleCheckBox() {
        // The rich checkbox row needs both its text and a listener; if either is missing the row
        // is hidden, though the plain branch below can show it again.
        if (dialogModel.mRichCheckbox != null && dialogModel.mCheckListener != null) {
            mCheckedView.setVisibility(View.VISIBLE);
            dialogModel.mRichCheckbox.bindTextView(mCheckContent);
            mCheckBox.setChecked(dialogModel.mIsChecked);
            // On each toggle the change is reported to AutoTrackHelper, stored in the model, then
            // passed to the caller's listener, in that order.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AutoTrackHelper.trackViewOnClick(buttonView, isChecked);
                    dialogModel.mIsChecked = isChecked;
                    dialogModel.mCheckListener.onCheckedChanged(isChecked);
                }
            });
        } else {
            mCheckedView.setVisibility(View.GONE);
        }
        // Runs after the rich branch, so if both are set the plain text overwrites the rich text,
        // and this listener replaces the one above, so mIsChecked is no longer updated. The
        // checked state is not set from the model here.
        if (dialogModel.mCheckContent != null) {
            mCheckedView.setVisibility(View.VISIBLE);
            dialogModel.mCheckContent.bind(mCheckContent);
            mCheckBox.setOnCheckedChangeListener(dialogModel.mLEGOCheckboxListener);
        }
    }

    private void handleDescriptionText() {
        if (dialogModel.mDescription != null) {
            mDescription.setVisibility(View.VISIBLE);
            dialogModel.mDescription.bind(mDescriptionText);
            // The listener is set on the whole description container, so a tap anywhere in that
            // block fires it.
            mDescription.setOnClickListener(dialogModel.mLinkClickedListener);
        }
    }

    private void handleHeadImage() {
        if (dialogModel.mImageModel != null) {
            mHeadImage.setVisibility(View.VISIBLE);

            Drawable placeHolder;
            // A non-zero placeholder resource id wins; with 0, the themed default dialog header
            // drawable is used.
            if (dialogModel.mImageModel.getImgPlaceHolder() != 0) {
                placeHolder = mContext.getResources().getDrawable(dialogModel.mImageModel.getImgPlaceHolder());
            } else {
                placeHolder = DidiThemeManager.getIns().getResPicker(mContext)
                            .getDrawable(R.attr.ggk_default_dialog_up_bg);
            }

            // Nothing is loaded unless a URL or a non-zero resource id is given. A non-empty URL
            // is preferred over the id, so a URL plus an id loads the URL, and the placeholder
            // shows until it arrives.
            if (!TextUtils.isEmpty(dialogModel.mImageModel.getImgUrl())
                    || dialogModel.mImageModel.getImgResId() != 0) {
                RequestBuilder<Drawable> gl = Glide.with(mContext)
                        .load(
                                !TextUtils.isEmpty(dialogModel.mImageModel.getImgUrl()) ? dialogModel.mImageModel.getImgUrl() :
                                        dialogModel.mImageModel.getImgResId() != 0 ? dialogModel.mImageModel.getImgResId() : placeHolder
                        )
                        .placeholder(placeHolder);
                gl.into(mHeadImageView);
            }
        }
    }

    private void handleSubTitle() {
        if (dialogModel.mSubTitle != null) {
            mSubTitle.setVisibility(View.VISIBLE);
            dialogModel.mSubTitle.bind(mSubTitleText);
        }
    }

    private void handleSubContent() {
        // Only the non-null check is made, so an empty list still shows the sub-content container
        // with nothing bound.
        if (dialogModel.mSubContents != null) {
            mSubContent.setVisibility(View.VISIBLE);

            List<LEGORealUsedModel.TextWidgetModel> list = dialogModel.mSubContents;
            // Entries are bound by position to the three fixed text views. A list of two leaves
            // the third view as the layout has it, and entries past the third are ignored.
            for (int i = 0; i < list.size(); i++) {
                switch (i) {
                    case 0:
                        list.get(0).bind(mSubContentTextOne);
                        break;
                    case 1:
                        list.get(1).bind(mSubContentTextTwo);
                        break;
                    case 2:
                        list.get(2).bind(mSubContentTextThree);
                        break;
                }
            }
        }
    }

    /**
     * Button index 0 goes to the main button, 1 to other1 and 2 to other2. The last visible button
     * gets the last-button background. Counts other than 1, 2 or 3 leave the button area as the
     * layout defines it.
     */
    private void handleButton() {
        if (dialogModel.mListOfBtns != null) {
            int btnCount = dialogModel.mListOfBtns.size();
            // When plain checkbox text is present, the buttons get no top margin, so they sit
            // directly under the checkbox row.
            if (dialogModel.mCheckContent != null && !TextUtils.isEmpty(dialogModel.mCheckContent.text)) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mButtons.getLayoutParams();
                lp.topMargin = UiUtils.dip2px(mContext, 0f);
                mButtons.setLayoutParams(lp);
            }
            switch (btnCount) {
                case 1:
                    mButtons.setVisibility(View.VISIBLE);

                    // With one button, the other two buttons and the line2 and line3 views are
                    // hidden, so only the main button remains.
                    mBtnOther1.setVisibility(View.GONE);
                    mLine2.setVisibility(View.GONE);
                    mBtnOther2.setVisibility(View.GONE);
                    mLine3.setVisibility(View.GONE);

                    mBtnMain.setText(dialogModel.mListOfBtns.get(0).getText());
                    mBtnMain.setBackground(mContext.getResources().getDrawable(R.drawable.lego_dialog_last_btn_selector));
                    mBtnMain.setOnClickListener(dialogModel.mListOfBtns.get(0).getListener());
                    break;
                case 2:
                    mButtons.setVisibility(View.VISIBLE);
                    // With two buttons, only the third button and line3 are hidden; line2 stays as
                    // the layout has it.
                    mBtnOther2.setVisibility(View.GONE);
                    mLine3.setVisibility(View.GONE);

                    mBtnMain.setText(dialogModel.mListOfBtns.get(0).getText());
                    mBtnOther1.setText(dialogModel.mListOfBtns.get(1).getText());
                    mBtnOther1.setBackground(mContext.getResources().getDrawable(R.drawable.lego_dialog_last_btn_selector));

                    mBtnMain.setOnClickListener(dialogModel.mListOfBtns.get(0).getListener());
                    mBtnOther1.setOnClickListener(dialogModel.mListOfBtns.get(1).getListener());
                    break;
                case 3:
                    mButtons.setVisibility(View.VISIBLE);

                    mBtnMain.setText(dialogModel.mListOfBtns.get(0).getText());
                    mBtnOther1.setText(dialogModel.mListOfBtns.get(1).getText());
                    mBtnOther2.setText(dialogModel.mListOfBtns.get(2).getText());

                    mBtnMain.setOnClickListener(dialogModel.mListOfBtns.get(0).getListener());
                    mBtnOther1.setOnClickListener(dialogModel.mListOfBtns.get(1).getListener());
                    mBtnOther2.setOnClickListener(dialogModel.mListOfBtns.get(2).getListener());

                    // With three buttons, the third one carries the last-button background, and
                    // the main and second buttons keep their layout backgrounds.
                    mBtnOther2.setBackground(mContext.getResources().getDrawable(R.drawable.lego_dialog_last_btn_selector));
                    break;
            }
        }
    }
}
