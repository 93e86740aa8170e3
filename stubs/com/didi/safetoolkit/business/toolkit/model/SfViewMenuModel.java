// Stand-in for the maker's safety-toolkit SDK: one entry of the toolkit menu that the status answer lists.
package com.didi.safetoolkit.business.toolkit.model;

public class SfViewMenuModel {
    /** What the entry does, e.g. "recode_voice" for trip recording. */
    public String type;
    public String title;
}
