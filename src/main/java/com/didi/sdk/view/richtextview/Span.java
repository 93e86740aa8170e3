/*
 * Holds one parsed rich-text span: its source text, its key, link and title, and where it sits
 * after spanning.
 */
package com.didi.sdk.view.richtextview;

public class Span {
    // 原始字段
    public String source = "";
    // 替换名称
    public String key = "";
    // 替换链接
    public String link = "";
    // tag里面的title
    public String title = "";
    // spanned之后所在spannedtext中位置
    public int spanStart;
    /**
     * Pairs with spanStart to mark this span's range within the spanned text.
     */
    public int spanEnd;
}
