/*
 * Extends the home destination view contract to a new-UI presenter type and adds a listener hook
 * for clicks on guess items.
 */
package com.didi.component.homedestination.newversion;

import com.didi.component.homedestination.abs.AbsHomeDestinationView;

public interface AbsNewUiView<T extends AbsNewUiPresenter> extends AbsHomeDestinationView<T> {

    /** 设置推荐条目的点击监听 */
    void setGuessItemClickListener(HomeDestinationNewRecAdapter.OnItemClickListener listener);
}
