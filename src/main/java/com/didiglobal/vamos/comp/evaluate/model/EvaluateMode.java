/*
 * Selects whether an evaluation is being edited or only viewed.
 */
package com.didiglobal.vamos.comp.evaluate.model;

public enum EvaluateMode {
    /**
     * 评价编辑模式
     */
    Edit,

    /**
     * 评价视图模式
     */
    View
}
