/*
 * Builds the view of a generic dialog from a GGKRealUsedModel. The constructor inflates one
 * layout, and creat() looks up every section and widget in it, then runs one handler per section.
 * Each handler checks whether the model has data for its section (title, content, checkbox, edit
 * field, buttons, description link, head image, subtitle or sub-contents). If it does, the handler
 * makes the section visible and binds text, listeners or an image into it. Sections whose model
 * data is null are never touched here, so they keep the look the inflated layout gives them. The
 * model is only read, never written.
 */
package com.didi.global.globalgenerickit.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.didi.theme.DidiThemeManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.global.globalgenerickit.utils.UiUtils;
import com.quavaro.R;

import java.util.List;

/**
 * 具体处理控件显示效果。
 */
class GGKDialogView {

    /**
     * Used for inflation, resource lookups, dp-to-px conversion and Glide loads.
     */
    private Context mContext;
    /**
     * Root of the inflated layout; every lookup goes through it, and creat() returns it.
     */
    private View mContentView;

    // 主要控件
    private GGKRealUsedModel dialogModel;
    /**
     * Outer include containers, one per section; the handlers switch these on, while the detail
     * widgets below receive the actual data.
     */
    private View mTitle;
    private View mContent;
    private View mDescription;
    private View mHeadImage;
    private View mSubTitle;
    private View mSubContent;
    private View mCheckedView;
    private View mEditView;
    private View mButtons;
    // 细节控件
    private TextView mTitleText;
    private TextView mContentText;
    private EditText mEditText;
    private CheckBox mCheckBox;
    private TextView mCheckContent;
    private TextView mBtnMain;
    private TextView mBtnOther1;
    private TextView mBtnOther2;
    /**
     * Dividers paired with the extra buttons: mLine2 is hidden together with mBtnOther1, and
     * mLine3 with mBtnOther2, when fewer buttons are present.
     */
    private View mLine2;
    private View mLine3;
    private TextView mDescriptionText;
    private ImageView mHeadImageView;
    private TextView mSubTitleText;
    private TextView mSubContentTextOne;
    private TextView mSubContentTextTwo;
    private TextView mSubContentTextThree;

    /**
     * The layout is inflated at construction, so lookups work from then on; the widget fields stay
     * null until creat() runs findView.
     */
    public GGKDialogView(Context context, GGKRealUsedModel model) {
        mContext = context;
        dialogModel = model;
        inflateView();
    }

    private void inflateView() {
        // Keeps inflation to once per instance; no parent is passed, so the returned root is
        // detached and the caller has to attach it.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_layout, null);
        }
    }

    /**
     * Generic so the result is cast to each field's type at the call site; it returns null only
     * before inflation, which the constructor already performs.
     */
    private <T extends View> T findViewById(int ID) {
        if (mContentView == null) {
            return null;
        }
        return mContentView.findViewById(ID);
    }

    /**
     * @return 最终显示view
     */
    public View creat() {
        // init() runs before the root is returned, so the caller receives a fully populated view.
        init();
        return mContentView;
    }

    /**
     * 具体各个控件显示，细节在各自函数处理
     */
    private void init() {
        // findView must come first because every handler dereferences the fields it fills; the
        // handlers after it work on separate sections, and the two that adjust margins read only
        // the model, so their order among themselves does not change the result.
        findView();
        handleTitle();
        handleContent();
        handleCheckBox();
        handleEditText();
        handleButton();
        handleDescriptionText();
        handleHeadImage();
        handleSubTitle();
        handleSubContent();
    }


    /**
     * All these IDs must exist in the inflated layout, because a missing one leaves its field null
     * and the handler for that section dereferences it as soon as the model has data.
     */
    private void findView() {
        mTitle = findViewById(R.id.ggk_dialog_title_include);
        mContent = findViewById(R.id.ggk_dialog_content_include);
        mCheckedView = findViewById(R.id.ggk_dialog_checkbox_include);
        mEditView = findViewById(R.id.ggk_dialog_edit_include);
        mButtons = findViewById(R.id.ggk_dialog_btn_include);
        mDescription = findViewById(R.id.ggk_dialog_description_include);
        mHeadImage = findViewById(R.id.ggk_dialog_head_image_include);
        mSubTitle = findViewById(R.id.ggk_dialog_subtitle_include);
        mSubContent = findViewById(R.id.ggk_dialog_subcontent_include);

        mTitleText = findViewById(R.id.ggk_dialog_title);
        mContentText = findViewById(R.id.ggk_dialog_content);
        mEditText = findViewById(R.id.ggk_dialog_edittext);
        mCheckBox = findViewById(R.id.ggk_dialog_checkbox);
        mCheckContent = findViewById(R.id.ggk_dialog_checkbox_content);

        mBtnMain = findViewById(R.id.ggk_dialog_btn_main);
        mBtnOther1 = findViewById(R.id.ggk_dialog_btn_other1);
        mLine2 = findViewById(R.id.dialog_line2);
        mBtnOther2 = findViewById(R.id.ggk_dialog_btn_other2);
        mLine3 = findViewById(R.id.dialog_line3);

        mDescriptionText = findViewById(R.id.ggk_dialog_description_content);
        mHeadImageView = findViewById(R.id.ggk_dialog_head_image);
        mSubTitleText = findViewById(R.id.ggk_dialog_subtitle);
        mSubContentTextOne = findViewById(R.id.ggk_dialog_subcontent_one);
        mSubContentTextTwo = findViewById(R.id.ggk_dialog_subcontent_two);
        mSubContentTextThree = findViewById(R.id.ggk_dialog_subcontent_three);
    }

    /**
     * dialog 的标题只包含文字，不一定有，需判断
     */
    private void handleTitle() {
        // The text model applies its own content to the TextView through bind.
        if (dialogModel.mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            dialogModel.mTitle.bind(mTitleText);
        }
    }

    /**
     * 没有标题时，content的顶部margin需要调整
     */
    private void handleContent() {
        if (dialogModel.mContent != null) {
            mContent.setVisibility(View.VISIBLE);
            // The 16dp top margin applies when there is no title model or its text is empty; for
            // example, a title model with text "" still shows the title section, because
            // handleTitle checks only for null, yet the content gets the 16dp margin. The cast
            // requires the content text's parent to be a LinearLayout.
            if (dialogModel.mTitle == null || TextUtils.isEmpty(dialogModel.mTitle.text)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentText.getLayoutParams();
                layoutParams.topMargin = UiUtils.dip2px(mContext, 16f);
                mContentText.setLayoutParams(layoutParams);
            }
            dialogModel.mContent.bind(mContentText);
        }
    }

    /**
     * edittext 可选项
     */
    private void handleEditText() {
        // Either a text watcher or a hint is enough to show the edit field; with only a watcher,
        // setHint receives null, which leaves the field without a hint.
        if (dialogModel.mEditListener != null || dialogModel.mHint != null) {
            mEditView.setVisibility(View.VISIBLE);
            if (dialogModel.mEditListener != null) {
                mEditText.addTextChangedListener(dialogModel.mEditListener);
            }
            mEditText.setHint(dialogModel.mHint);
        }
    }

    /**
     * checkbox 可选项
     */
    private void handleCheckBox() {
        // The row appears only when label content exists; the model's checkbox listener, which may
        // be null, is set on the box itself and not on the label.
        if (dialogModel.mCheckContent != null) {
            mCheckedView.setVisibility(View.VISIBLE);
            dialogModel.mCheckContent.bind(mCheckContent);
            mCheckBox.setOnCheckedChangeListener(dialogModel.mGGKCheckboxListener);
        }
    }


    private void handleDescriptionText() {
        if (dialogModel.mDescription != null) {
            mDescription.setVisibility(View.VISIBLE);
            dialogModel.mDescription.bind(mDescriptionText);
            // The listener goes on the whole description container, so a tap anywhere in the
            // section, not only on the text, fires the link listener.
            mDescription.setOnClickListener(dialogModel.mLinkClickedListener);
        }
    }

    /**
     * 头图，加载时给一个placeholder
     */
    private void handleHeadImage() {
        if (dialogModel.mImageModel != null) {
            mHeadImage.setVisibility(View.VISIBLE);
            //设置placeholder
            Drawable errorDrawable;
            // A placeholder resource id of 0 means none was set, so the themed default drawable is
            // taken from the current theme instead.
            if (dialogModel.mImageModel.getImgPlaceHolder() != 0) {
                errorDrawable = mContext.getResources().getDrawable(dialogModel.mImageModel.getImgPlaceHolder());
            } else {
                //没有placeholer 被设置给默认
                //***** 添加主题相关theme
                errorDrawable = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.ggk_default_dialog_up_bg);
            }
            // With neither a URL nor a resource id, no load starts, and the head-image section
            // stays visible with whatever the layout shows in it.
            if ((!TextUtils.isEmpty(dialogModel.mImageModel.getImgUrl()) || dialogModel.mImageModel.getImgResId() != 0)) {
                RequestBuilder<Drawable> requestBuilder;
                Object url;
                // A non-empty URL wins over the resource id; for example, a model with both set
                // loads the URL and ignores the id.
                if (!TextUtils.isEmpty(dialogModel.mImageModel.getImgUrl())) {
                    url = dialogModel.mImageModel.getImgUrl();
                } else if (dialogModel.mImageModel.getImgResId() != 0) {
                    url = dialogModel.mImageModel.getImgResId();
                } else {
                    url = errorDrawable;
                }
                // The chosen drawable is shown only while loading; no separate error drawable is
                // set on this request.
                requestBuilder = Glide.with(mContext).load(url).placeholder(errorDrawable);
                requestBuilder.into(mHeadImageView);
            }
        }
    }

    private void handleSubTitle() {
        if (dialogModel.mSubTitle != null) {
            mSubTitle.setVisibility(View.VISIBLE);
            dialogModel.mSubTitle.bind(mSubTitleText);
        }
    }

    /**
     * 最多绑定三个子内容
     */
    private void handleSubContent() {
        // The section is shown even for an empty list; entries bind by position to the three
        // TextViews, so a list of five binds entries 0, 1 and 2 and skips 3 and 4.
        if (dialogModel.mSubContents != null) {
            mSubContent.setVisibility(View.VISIBLE);
            List<GGKRealUsedModel.TextWidgetModel> textWidgetModels = dialogModel.mSubContents;
            for (int i = 0; i < textWidgetModels.size(); i++) {
                switch (i) {
                    case 0:
                        textWidgetModels.get(0).bind(mSubContentTextOne);
                        break;
                    case 1:
                        textWidgetModels.get(1).bind(mSubContentTextTwo);
                        break;
                    case 2:
                        textWidgetModels.get(2).bind(mSubContentTextThree);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * 按钮按一个、两个、三个类型显示
     */
    private void handleButton() {
        // The list size picks a one-, two- or three-button layout; any other size, including 0,
        // leaves the button views untouched, although the margin change below still runs.
        if (dialogModel.mListOfBtns != null) {
            int btnNumbers = dialogModel.mListOfBtns.size();
            //如果有checkbox，按钮上部分距离改变
            if (dialogModel.mCheckContent != null && !TextUtils.isEmpty(dialogModel.mCheckContent.text)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mButtons.getLayoutParams();
                layoutParams.topMargin = UiUtils.dip2px(mContext, 0f);
                mButtons.setLayoutParams(layoutParams);
            }
            switch (btnNumbers) {
                // With one button, both extra buttons and their lines are hidden, and the main
                // button takes the last-button background because it is also the last one.
                case 1:
                    mButtons.setVisibility(View.VISIBLE);
                    mBtnOther1.setVisibility(View.GONE);
                    mLine2.setVisibility(View.GONE);
                    mBtnOther2.setVisibility(View.GONE);
                    mLine3.setVisibility(View.GONE);
                    mBtnMain.setText(dialogModel.mListOfBtns.get(0).getText());
                    mBtnMain.setBackground(mContext.getResources().getDrawable(R.drawable.ggk_dialog_last_btn_selector));
                    mBtnMain.setOnClickListener(dialogModel.mListOfBtns.get(0).getListener());
                    break;
                // With two buttons, only the third button and its line are hidden, and the second
                // button takes the last-button background.
                case 2:
                    mButtons.setVisibility(View.VISIBLE);
                    mBtnOther2.setVisibility(View.GONE);
                    mLine3.setVisibility(View.GONE);
                    mBtnMain.setText(dialogModel.mListOfBtns.get(0).getText());
                    mBtnOther1.setText(dialogModel.mListOfBtns.get(1).getText());
                    mBtnOther1.setBackground(mContext.getResources().getDrawable(R.drawable.ggk_dialog_last_btn_selector));
                    mBtnMain.setOnClickListener(dialogModel.mListOfBtns.get(0).getListener());
                    mBtnOther1.setOnClickListener(dialogModel.mListOfBtns.get(1).getListener());
                    break;
                // With three buttons, nothing is hidden and the third button takes the last-button
                // background.
                case 3:
                    mButtons.setVisibility(View.VISIBLE);
                    mBtnMain.setText(dialogModel.mListOfBtns.get(0).getText());
                    mBtnOther1.setText(dialogModel.mListOfBtns.get(1).getText());
                    mBtnOther2.setText(dialogModel.mListOfBtns.get(2).getText());
                    mBtnMain.setOnClickListener(dialogModel.mListOfBtns.get(0).getListener());
                    mBtnOther1.setOnClickListener(dialogModel.mListOfBtns.get(1).getListener());
                    mBtnOther2.setOnClickListener(dialogModel.mListOfBtns.get(2).getListener());
                    mBtnOther2.setBackground(mContext.getResources().getDrawable(R.drawable.ggk_dialog_last_btn_selector));
                    break;
                default:
                    break;
            }
        }
    }
}
