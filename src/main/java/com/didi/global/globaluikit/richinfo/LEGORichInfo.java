package com.didi.global.globaluikit.richinfo;

import android.content.Context;
import android.widget.TextView;

import com.didi.map.global.flow.component.departure.bubble.GlobalRichInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * Server-given rich text with a link that can be tapped.
 */
public class LEGORichInfo implements Serializable {
    private String content;
    private String link;
    private transient RichInfoClickListener clickListener;

    /** Told when the link of a rich text is tapped. */
    public interface RichInfoClickListener {
        void onClick(String url);
    }

    public String getContent() {
        return content;
    }

    public void setInfo(String content) {
        this.content = content;
    }

    /** Shows the content in the view; a tap on it reports the link to the click listener. */
    public void bindTextView(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(content);
        textView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(link);
            }
        });
    }

    /**
     * The content as styled text, when it is a rich-text JSON object ("text" with its styled
     * "info" parts); otherwise the content as it is.
     */
    public CharSequence parseRichInfo(Context context) {
        GlobalRichInfo rich;
        try {
            rich = new Gson().fromJson(content, GlobalRichInfo.class);
        } catch (JsonParseException e) {
            return content;
        }
        if (rich == null || context == null) {
            return content;
        }
        TextView styled = new TextView(context);
        rich.bindTextView(styled);
        return styled.getText();
    }

    public void setOnClickListener(RichInfoClickListener listener) {
        this.clickListener = listener;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
