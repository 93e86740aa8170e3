// Stand-in for the maker's LEGO UI kit (globaluikit): the model of a dialog that LEGODialogView draws.
package com.didi.global.globaluikit.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

/**
 * What a LEGO dialog shows; each part left null is not shown. Rich texts win over plain ones.
 */
class LEGORealUsedModel {
    TextWidgetModel mTitle;
    RichTextModel mRichTitle;
    TextWidgetModel mContent;
    /** Shown in the content's place when set. */
    RichTextModel mRichSubTitle;
    TextWidgetModel mSubTitle;
    List<TextWidgetModel> mSubContents;
    TextWidgetModel mDescription;
    View.OnClickListener mLinkClickedListener;
    TextWidgetModel mCheckContent;
    CompoundButton.OnCheckedChangeListener mLEGOCheckboxListener;
    RichTextModel mRichCheckbox;
    CheckListener mCheckListener;
    boolean mIsChecked;
    ImageModel mImageModel;
    /** One to three buttons, the main one first. */
    List<ButtonModel> mListOfBtns;

    interface CheckListener {
        void onCheckedChanged(boolean isChecked);
    }

    static class TextWidgetModel {
        CharSequence text;

        TextWidgetModel(CharSequence text) {
            this.text = text;
        }

        void bind(TextView textView) {
            textView.setText(text);
        }
    }

    /** A text with its own styling. */
    static class RichTextModel {
        private final CharSequence content;

        RichTextModel(CharSequence content) {
            this.content = content;
        }

        CharSequence getContent() {
            return content;
        }

        void bindTextView(TextView textView) {
            textView.setText(content);
        }
    }

    static class ImageModel {
        private final String imgUrl;
        private final int imgResId;
        private final int imgPlaceHolder;

        ImageModel(String imgUrl, int imgResId, int imgPlaceHolder) {
            this.imgUrl = imgUrl;
            this.imgResId = imgResId;
            this.imgPlaceHolder = imgPlaceHolder;
        }

        String getImgUrl() {
            return imgUrl;
        }

        int getImgResId() {
            return imgResId;
        }

        int getImgPlaceHolder() {
            return imgPlaceHolder;
        }
    }

    static class ButtonModel {
        private final CharSequence text;
        private final View.OnClickListener listener;

        ButtonModel(CharSequence text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        CharSequence getText() {
            return text;
        }

        View.OnClickListener getListener() {
            return listener;
        }
    }
}
