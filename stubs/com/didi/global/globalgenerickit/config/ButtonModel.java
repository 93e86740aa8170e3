// Stand-in for the maker's generic template kit: one button of a server-configured dialog.
package com.didi.global.globalgenerickit.config;

public class ButtonModel {
    public String text;
    public String url;
}
