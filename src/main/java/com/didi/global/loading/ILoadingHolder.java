package com.didi.global.loading;

import android.view.View;

/**
 * 加载中的接口
 *
 */

public interface ILoadingHolder {

    /**
     * 获取给loading的container
     */
    View getFallbackView();


    /**
     * 获取loading布局对应的config
     */
    LoadingConfig getLoadingConfig();
}
