package com.didi.component.operationpanel;

/**
 * One button of the ride operation panel. The id tells the kind (see {@link Operations}); the
 * name is a string resource or a literal text and the icon a drawable (0 for none). An item with
 * a component type (the split fare card, id 520) is a cell that hosts that component. The new
 * card layout sorts the items by {@link #index}.
 */
public class OperationPanelItemModel {

    public int id;

    /** Literal name; when empty the view uses {@link #operationNameId}. */
    public String operationName;

    public int operationNameId;

    public int topIcon;

    /** Second line under the name (e.g. the state of an expensive-compensation claim). */
    public String subtitle;

    /** Component inflated into the cell instead of a button. */
    public String componentType;

    /** Position in the new card layout: smaller comes first. */
    public int index;

    public boolean enable = true;

    public OperationPanelItemModel(int id, int operationNameId, int topIcon, int index) {
        this.id = id;
        this.operationNameId = operationNameId;
        this.topIcon = topIcon;
        this.index = index;
    }

    public OperationPanelItemModel(int id, String operationName, int topIcon) {
        this.id = id;
        this.operationName = operationName;
        this.topIcon = topIcon;
    }

    public OperationPanelItemModel(int id, int index, String componentType) {
        this.id = id;
        this.index = index;
        this.componentType = componentType;
    }

    public OperationPanelItemModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public OperationPanelItemModel setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public OperationPanelItemModel setTopIcon(int topIcon) {
        this.topIcon = topIcon;
        return this;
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
