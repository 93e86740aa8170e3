/*
 * Builds banner title and subtitle SpannableStrings that may end with an inline arrow image. The
 * title and subtitle methods cut text past a length limit, marking the cut with an ellipsis and
 * the "[D]" placeholder. getSpannableText then either appends "[a]" and covers the placeholders
 * with a CenterAlignImageSpan of the arrow drawable, or strips "[D]" when no arrow is wanted.
 * Position flags are read with the isArrowShownOn* bit tests.
 */
package com.didiglobal.xbanner.template.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.didi.global.xbanner.utils.DisplayUtils;
import com.didiglobal.xbanner.util.CenterAlignImageSpan;
import com.quavaro.R;

class XBTemplateUtil {

    private static final String ARROW_PLACEHOLDER = "[a]";
    private static final String DEL_PLACEHOLDER = "[D]";

    /**
     * Defaults titleType to 1, which gives the shorter 22-character limit.
     */
    public static SpannableString getSpannableTitleText(Context context, String text, int iconPosition, int iconType) {
        return getSpannableTitleText(context, text, iconPosition, iconType, 1);
    }

    public static SpannableString getSpannableTitleText(Context context, String text, int iconPosition, int iconType, int titleType) {
        if (text == null) {
            return new SpannableString("");
        }

        // normal title (type 1) allows a shorter text than other title types
        int maxTitleLength;
        if (titleType == 1) {
            maxTitleLength = 22;
        } else {
            maxTitleLength = 44;
        }

        // Example: titleType 1 and a 30-character text keep the first 19 characters, then the
        // ellipsis and "[D]", so 20 characters are visible.
        if (text.length() > maxTitleLength) {
            int length = maxTitleLength - 3;
            text = text.substring(0, length) + "\u2026" + DEL_PLACEHOLDER;
        }

        // The title flag is tested on iconPosition. Passing ICON_TYPE_NONE as the position means no
        // arrow is drawn.
        return getSpannableText(context, text, isArrowShownOnTitle(iconPosition) ? iconType : XBConstant.ICON_TYPE_NONE);
    }

    public static SpannableString getSpannableSubTitleText(Context context, String text, int iconPosition, int iconType) {
        // The parameter is reused to carry the icon type, or ICON_TYPE_NONE when the subtitle bit
        // is not set in iconPosition.
        iconPosition = isArrowShownOnSubTitle(iconPosition) ? iconType : XBConstant.ICON_TYPE_NONE;
        // Texts over 56 characters keep 53, then the ellipsis and "[D]", the same 3-character trim
        // that titles get.
        if (text.length() > 56) {
            text = text.substring(0, 53) + "\u2026" + DEL_PLACEHOLDER;
        }
        return getSpannableText(context, text, iconPosition);
    }

    /**
     * In case the text is too long, we need to delete couple of
     * messages, here we also delete the end marker define by 'DEL_PLACEHOLDER'
     */
    public static SpannableString getSpannableText(Context context, String text, int iconPosition) {
        SpannableString spannableText;
        if (iconPosition != XBConstant.ICON_TYPE_NONE) {
            Drawable d = getArrowDrawable(context, iconPosition);
            // The arrow is drawn 10dp square, and 4dp is passed to the span.
            d.setBounds(0,
                    0,
                    DisplayUtils.dip2px(context, 10f),
                    DisplayUtils.dip2px(context, 10f));
            // Example: text "Hi…[D]" (length 6) becomes "Hi…[D][a]" and the span runs from 3 to 9,
            // so the image replaces both placeholders. Without "[D]", text "Hi" gets a span from 2
            // to 5 that covers only "[a]".
            spannableText = new SpannableString(text + ARROW_PLACEHOLDER);
            spannableText.setSpan(
                    new CenterAlignImageSpan(d, DisplayUtils.dip2px(context, 4f)),
                    // We remove the placeholders,
                    // so we need to find the position of the DRAWABLE by ourselves
                    text.contains(DEL_PLACEHOLDER) ? text.length() - 3 : text.length(),
                    // the index of last character + 1
                    text.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // Without an arrow there is no span to cover "[D]", so the placeholder is removed from
            // the text itself.
            if (text.contains(DEL_PLACEHOLDER)) {
                text = text.replace(DEL_PLACEHOLDER, "");
            }
            spannableText = new SpannableString(text);
        }
        return spannableText;
    }

    public static Drawable getArrowDrawable(Context context, int iconType) {
        // Only ICON_TYPE_WHITE selects the light arrow; any other value falls back to the
        // light-gray one.
        int drawbleId =
                iconType == XBConstant.ICON_TYPE_WHITE ? R.mipmap.com_icon_arrow_light : R.mipmap.com_icon_arrow_lightgray;
        return context.getResources().getDrawable(drawbleId);
    }

    public static boolean isArrowShownOnRight(int iconType) {
        // Bit test: for example, position 5 (4|1) is true here and in isArrowShownOnTitle, but
        // false in isArrowShownOnSubTitle.
        return (iconType & XBConstant.ICON_RIGHT_POSITION) == XBConstant.ICON_RIGHT_POSITION;
    }

    public static boolean isArrowShownOnSubTitle(int iconType) {
        return (iconType & XBConstant.ICON_SUBTITLE_POSITION) == XBConstant.ICON_SUBTITLE_POSITION;
    }

    public static boolean isArrowShownOnTitle(int iconType) {
        return (iconType & XBConstant.ICON_TITLE_POSITION) == XBConstant.ICON_TITLE_POSITION;
    }
}
