package com.didi.component.common.view.card;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a template card of the bottom panel shows: an image on the side, a text area (title,
 * subtitle, content), a button, and views of the caller's own below (big) or beside (small) the
 * text. Parts left null are not shown.
 */
public class GlobalTemplateCardModel {

    public TextAreaModel textAreaModel;
    public BtnModel btnModel;
    public NewBtnModel newBtnModel;
    public ImageModel imageModel;
    public ExtendsViewModel bigExtendsViewModel;
    public ExtendsViewModel smallExtendsViewModel;
    /** Colour resource of the card's background, 0 for the default. */
    public int cardBackGround;

    public void setCardBackGround(int colorRes) {
        cardBackGround = colorRes;
    }

    public static class TextAreaModel {
        public String maintTitleText;
        public String subTitleText;
        public String contentText;
        /** Lines the content may take, 0 for no limit. */
        public int contentMaxLines;

        public TextAreaModel(String mainTitle, String subTitle, String content) {
            this(mainTitle, subTitle, content, 0);
        }

        public TextAreaModel(String mainTitle, String subTitle, String content, int contentMaxLines) {
            this.maintTitleText = mainTitle;
            this.subTitleText = subTitle;
            this.contentText = content;
            this.contentMaxLines = contentMaxLines;
        }
    }

    public static class BtnModel {
        public String btnIcon;
        public String btnText;
        public View.OnClickListener listener;

        public BtnModel(String btnIcon, String btnText, View.OnClickListener listener) {
            this.btnIcon = btnIcon;
            this.btnText = btnText;
            this.listener = listener;
        }
    }

    /** A full-width button under the text. */
    public static class NewBtnModel {
        public String btnText;
        public View.OnClickListener listener;

        public NewBtnModel(String btnText, View.OnClickListener listener) {
            this.btnText = btnText;
            this.listener = listener;
        }
    }

    /**
     * The card's image: a drawable, or a picture loaded from the url with the drawable as the
     * placeholder; sizes in pixels of a design at twice the dp (128 is shown 64dp); the type is
     * the image's place (1 left small, 2 left round, 3 right large, 4 left large).
     */
    public static class ImageModel {
        public int resId;
        public String url;
        public int width;
        public int height;
        public int type;

        public ImageModel(int resId, int width, int height, int type) {
            this(resId, null, width, height, type);
        }

        public ImageModel(int resId, String url, int width, int height, int type) {
            this.resId = resId;
            this.url = url;
            this.width = width;
            this.height = height;
            this.type = type;
        }
    }

    public static class ExtendsViewModel {
        public View view;
        public ViewGroup.LayoutParams layoutParams;

        public ExtendsViewModel(View view, ViewGroup.LayoutParams layoutParams) {
            this.view = view;
            this.layoutParams = layoutParams;
        }
    }
}
