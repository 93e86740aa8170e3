package com.didi.sdk.view.picker;

import java.util.List;

/**
 * 给选择器列表注入数据的接口
 */
public interface IPickerDataInject<T extends IPickerData> {
    /**
     * 获取要显示的选项数据
     *
     * @param data 传入的数据
     * @return 要显示的数据
     */
    List<T> getData(List<T> data);
}
