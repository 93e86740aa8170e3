/*
 * Plain holder for a keyed, named option and whether it is currently selected.
 */
package com.didiglobal.oasis.common.widget;

public class Note {

    public String key;
    public String name;
    /**
     * 是否被选中
     */
    public boolean select;

}
