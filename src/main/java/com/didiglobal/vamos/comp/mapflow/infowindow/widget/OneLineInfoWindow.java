/*
 * Single-line map bubble with a message text capped at 74% of the screen width and an optional
 * arrow, filled either directly or from a OneMessageModel.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.widget;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.common.util.UIUtils;
import com.didiglobal.vamos.comp.mapflow.infowindow.model.OneMessageModel;
import com.didiglobal.vamos.comp.mapflow.util.TextBuilder;
import com.quavaro.R;

/**
 * 单行气泡
 */
public class OneLineInfoWindow extends LinearLayout {

    private TextView messageTextView;
    private ImageView arrowImageView;

    public OneLineInfoWindow(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.vas_map_oneline_info_window, this);
        messageTextView = (TextView) findViewById(R.id.message);
        arrowImageView = (ImageView) findViewById(R.id.arrow);
        // The cast truncates: a 1080-pixel-wide screen gives 1080 * 0.74 = 799.2, so 799.
        messageTextView.setMaxWidth((int) (UIUtils.getScreenWidth(getContext()) * 0.74f));
    }

    public void setMessage(SpannableString message) {
        messageTextView.setText(message);
    }


    public void setArrowVisibility(boolean isVisible) {
        if (isVisible) {
            arrowImageView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden arrow takes no space in the layout.
            arrowImageView.setVisibility(View.GONE);
        }
    }

    public void setData(OneMessageModel model) {
        // A null model leaves the current text and arrow unchanged.
        if (model == null) {
            return;
        }
        setArrowVisibility(model.isShowArrow());
        // Ready-made custom content takes priority; otherwise the plain content is styled with the
        // small text size and the info window text colour.
        if (model.getCustomContent() != null) {
            setMessage(model.getCustomContent());
        } else {
            TextBuilder builder = new TextBuilder(getContext());
            builder.addText(model.getContent(), R.dimen.vas_oc_map_window_text_size_small, R.color.vas_mapflow_info_window_text_color);
            setMessage(builder.build());
            builder.clear();
        }
    }
}
