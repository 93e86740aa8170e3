package com.didiglobal.oasis.common.xpanel;

import android.view.View;

import org.json.JSONObject;

/**
 * desc:卡片自定义布局适配中间件 <br>
 */
public interface IGlobalXPanelAdapter {
    /**
     * desc:使用自定义布局中间件给卡片 <br>
     *
     * @param uiData 卡片的UI数据 <br>
     * @param corelinkData 卡片的业务数据 <br>
     * @return 返回自定义View给卡片
     */
    public View getCustomViewWithData(JSONObject uiData, JSONObject corelinkData);
}
