// Stand-in for the maker's generic UI kit (globalgenerickit): the model of a dialog that GGKDialogView draws.
package com.didi.global.globalgenerickit.dialog;

import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

/**
 * What a generic-kit dialog shows; each part left null is not shown.
 */
class GGKRealUsedModel {
    TextWidgetModel mTitle;
    TextWidgetModel mContent;
    TextWidgetModel mSubTitle;
    List<TextWidgetModel> mSubContents;
    TextWidgetModel mDescription;
    View.OnClickListener mLinkClickedListener;
    TextWidgetModel mCheckContent;
    CompoundButton.OnCheckedChangeListener mGGKCheckboxListener;
    TextWatcher mEditListener;
    CharSequence mHint;
    ImageModel mImageModel;
    /** One to three buttons, the main one first. */
    List<ButtonModel> mListOfBtns;

    /** A text of the dialog. */
    static class TextWidgetModel {
        CharSequence text;

        TextWidgetModel(CharSequence text) {
            this.text = text;
        }

        void bind(TextView textView) {
            textView.setText(text);
        }
    }

    /** The head picture: a URL or a drawable, with a placeholder while it loads. */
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

    /** A button: its text and what a tap does. */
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
