package com.didi.global.loading;

/**
 * 加载接口
 *
 */

public interface ILoadingable {
    /**
     * 展示loading
     */
    void showLoading();

    /**
     * 展示loading
     */
    void showLoading(LoadingConfig config);
    /**
     * 隐藏loading
     */
    void hideLoading();


    /**
     * 获取当前是否正在loading
     */
    boolean isLoading();

}
