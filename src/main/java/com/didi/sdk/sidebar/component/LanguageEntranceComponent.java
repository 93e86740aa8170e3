/*
 * A sidebar menu row registered under the type name menu_setting_language_switch, built on the
 * arrow-navigation component. After the parent fills the view, it shows the current locale display
 * name on the right. It then sets visibility from a remote toggle.
 */
package com.didi.sdk.sidebar.component;

import android.view.View;

import com.didi.sdk.app.BaseBusinessContext;
import com.didi.sdk.sidebar.model.SidebarItem;
import com.didi.sdk.sidebar.setup.mutilocale.MultiLocaleUtil;
import com.didi.sdk.sidebar.view.TextComponentView;
import com.didi.sdk.util.GlobalApolloUtils;

@ComponentType(name = "menu_setting_language_switch")
public class LanguageEntranceComponent extends NavigationWithArrowComponent {

    public LanguageEntranceComponent(BaseBusinessContext baseBusinessContext, SidebarItem item, String name) {
        super(baseBusinessContext, item, name);
    }

    @Override
    protected void initData(TextComponentView view) {
        super.initData(view);
        final TextComponentView jumpView = getComponentView();
        jumpView.setRightDes(MultiLocaleUtil.getDisplayName());

        // When openLangueToggle returns true, the row is hidden with GONE, otherwise it is shown.
        if(GlobalApolloUtils.openLangueToggle()) {
            jumpView.setVisible(View.GONE);
        } else {
            jumpView.setVisible(View.VISIBLE);
        }
    }
}
