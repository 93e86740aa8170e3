/*
 * Fills in and styles the tag label of a sub-address list item from the first tag of a POI.
 * enhance checks its inputs, finds the tag and content text views in the item and passes them with
 * the screen metrics to subTagProcess. That method shows the tag name, then asks isInvadeOutside
 * whether tag plus address text is too wide. If it is, the tag is hidden and left uncolored;
 * otherwise its text and background colors are set from the tag's color strings.
 */
package com.didi.addressnew.view.enhance;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.didi.addressnew.util.ViewUtils;
import com.didi.map.sdk.departure.internal.util.DimenUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.quavaro.R;

/**
 * 对子地址的Item项进行增强
 * 子地址Item布局结构：tagView + address content
 * 文字增强
 */
public class SubAddressItemEnhancer implements IAddressItemEnhancer {

    @Override
    public void enhance(View itemView, int postion, RpcPoi rpcPoi) {
        // A null view, a negative position or a POI without base info leaves the item untouched;
        // the position is not used past this check.
        if (itemView == null || postion < 0
                || rpcPoi == null || rpcPoi.base_info == null) {
            return;
        }
        TextView mTagView = (TextView) itemView.findViewById(R.id.sub_item_tag);
        TextView mAddrView = (TextView) itemView.findViewById(R.id.sub_item_content);

        subTagProcess(mTagView, mAddrView, rpcPoi, ViewUtils.getDisplayMetrics(itemView));
    }

    private void subTagProcess(TextView mTagView, TextView mAddrView,
                                     RpcPoi rpcPoi, DisplayMetrics displayMetrics) {
        if (rpcPoi.base_info.poi_tag != null && rpcPoi.base_info.poi_tag.size() > 0) {
            mTagView.setVisibility(View.VISIBLE);

            RpcPoiBaseInfoTag rpcPoiBaseInfoTag = rpcPoi.base_info.poi_tag.get(0);
            mTagView.setText(rpcPoiBaseInfoTag.name);
            // The tag text must be set before this check because the measurement reads the view's
            // current text; on true the tag has already been hidden, so no colors are applied.
            if (isInvadeOutside(mTagView, mAddrView, displayMetrics)) {
                return;
            }
            if (!TextUtils.isEmpty(rpcPoiBaseInfoTag.content_color)) {
                mTagView.setTextColor(Color.parseColor(rpcPoiBaseInfoTag.content_color));
            }
            Drawable b = mTagView.getBackground();
            // Only a GradientDrawable background is recolored, and mutate keeps the new color from
            // reaching other views that share the same drawable state.
            if (!TextUtils.isEmpty(rpcPoiBaseInfoTag.background_color) && b instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) b.mutate();
                gd.setColor(Color.parseColor(rpcPoiBaseInfoTag.background_color));
                mTagView.setBackgroundDrawable(gd);
            }
        } else {
            mTagView.setVisibility(View.GONE);
        }
    }


    /**
     * Measures the tag and address text with each view's own paint and hides the tag when their
     * widths together exceed three quarters of the screen width minus the 20dp margin. For
     * example, on a 1080px screen where the margin converts to 60px, the limit is 1080*3/4-60 =
     * 750; a 120px tag plus a 650px address gives 770, so the tag is hidden and true is returned.
     */
    protected boolean isInvadeOutside(TextView tagView, TextView contentView,
                                            final DisplayMetrics metrics) {
        final int width = metrics.widthPixels;
        final Rect rect = new Rect();
        final Paint addressPaint = contentView.getPaint();
        // The same Rect is reused for both measurements, so the address width must be read before
        // the tag is measured; bounds cover the whole string on one line, not the wrapped layout.
        addressPaint.getTextBounds(contentView.getText().toString(), 0, contentView.getText().length(), rect);
        final int addressWidth = rect.width();
        tagView.getPaint().getTextBounds(tagView.getText().toString(), 0, tagView.getText().length(), rect);
        final int tagWidth = rect.width();

        int minus = 20;

        if (tagView != null && tagView.getContext() != null) {
            minus = DimenUtil.dip2px(tagView.getContext(), minus);
        }
        if (tagWidth + addressWidth > width * 3 / 4 - minus) {
            tagView.setVisibility(View.GONE);
            return true;
        }
        // Visibility is set back here so that a tag hidden by an earlier call on the same view
        // reappears once the text fits.
        tagView.setVisibility(View.VISIBLE);
        return false;
    }
}
