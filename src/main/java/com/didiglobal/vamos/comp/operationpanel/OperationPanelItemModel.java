package com.didiglobal.vamos.comp.operationpanel;

/**
 * One button of the operation panel. The id tells the kind (see {@link Operations}): 999 is the
 * cancel row, 100 a cell that hosts the component named by {@link #componentType}; the others are
 * plain buttons with a name (literal or resource) and a top icon.
 */
public class OperationPanelItemModel {

    public int id;

    /** Literal name; when empty the view uses {@link #operationNameId}. */
    public String operationName;

    public int operationNameId;

    /** Drawable shown above the name; 0 for none. */
    public int topIcon;

    /** Position weight: larger sorts later (the cancel row passes Integer.MAX_VALUE). */
    public int priority;

    /** Component type inflated into a component cell (id 100). */
    public String componentType;

    public boolean enable = true;

    public OperationPanelItemModel(int id, int operationNameId, int topIcon) {
        this(id, operationNameId, topIcon, 0);
    }

    public OperationPanelItemModel(int id, int operationNameId, int topIcon, int priority) {
        this.id = id;
        this.operationNameId = operationNameId;
        this.topIcon = topIcon;
        this.priority = priority;
    }

    public OperationPanelItemModel(int id, String operationName, int topIcon) {
        this.id = id;
        this.operationName = operationName;
        this.topIcon = topIcon;
    }

    public OperationPanelItemModel(int id, String componentType) {
        this.id = id;
        this.componentType = componentType;
    }
}
