package com.didi.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Server-given text of an order card (a title or a hint). */
public class GlobalRichInfo implements Serializable {

    @SerializedName("text")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
