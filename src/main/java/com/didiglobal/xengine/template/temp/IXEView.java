package com.didiglobal.xengine.template.temp;

import android.content.Context;
import android.view.View;

/**
 * describe：模板view
 */
public interface IXEView<Model extends IXEViewModel> {

    /**
     * 初始化控件
     *
     * @param context
     */
    void initView(Context context);

    /**
     * 设置数据
     *
     * @param model
     */
    void bindData(Model model);

    /**
     * 获取模板
     *
     * @return
     */
    View getView();

}
