package com.didi.global.globaluikit.richinfo;

import java.io.Serializable;

/**
 * Server-given rich text with a link that can be tapped.
 */
public class LEGORichInfo implements Serializable {
    private String content;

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
}
