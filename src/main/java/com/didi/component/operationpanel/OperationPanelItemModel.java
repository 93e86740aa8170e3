package com.didi.component.operationpanel;

/**
 * One button of the ride operation panel. The id tells the kind (see {@link Operations}); the
 * name is a string resource and the icon a drawable (0 for none). The new card layout sorts the
 * items by {@link #index}.
 */
public class OperationPanelItemModel {

    public int id;

    public int operationNameId;

    public int topIcon;

    /** Position in the new card layout: smaller comes first. */
    public int index;

    public boolean enable = true;

    public OperationPanelItemModel(int id, int operationNameId, int topIcon, int index) {
        this.id = id;
        this.operationNameId = operationNameId;
        this.topIcon = topIcon;
        this.index = index;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Items are the same button when their ids agree, so a fresh copy replaces the shown one. */
    @Override
    public boolean equals(Object o) {
        return o instanceof OperationPanelItemModel && ((OperationPanelItemModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
