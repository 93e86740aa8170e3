package com.didi.sdk.view.picker;

import java.util.List;

/**
 * T must implement IPickerData, so each result offers getSimpleData().
 */
public interface OnPickerListener<T extends IPickerData> {
    /**
     * 选择结果的回调
     *
     * @param selectItem      选中的项
     * @param selectItemIndex 选中项的索引
     */
    void onResult(List<T> selectItem, int[] selectItemIndex);
}
