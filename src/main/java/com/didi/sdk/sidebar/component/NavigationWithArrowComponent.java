package com.didi.sdk.sidebar.component;

import android.view.View;

import com.didi.sdk.app.BaseBusinessContext;
import com.didi.sdk.events.OpenSideBarPageEvent;
import com.didi.sdk.sidebar.model.SidebarItem;
import com.didi.sdk.sidebar.view.TextComponentView;

import org.greenrobot.eventbus.EventBus;

/**
 * A sidebar entry drawn as a text row with an arrow; a tap asks home to open the entry's page.
 */
public class NavigationWithArrowComponent {

    protected final BaseBusinessContext businessContext;

    protected final SidebarItem item;

    protected final String name;

    private TextComponentView componentView;

    public NavigationWithArrowComponent(BaseBusinessContext baseBusinessContext, SidebarItem item, String name) {
        this.businessContext = baseBusinessContext;
        this.item = item;
        this.name = name;
    }

    /** Makes the row, fills it and returns its view. */
    public View createView() {
        componentView = new TextComponentView(businessContext.getContext());
        componentView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenSideBarPageEvent(item, 0));
            }
        });
        initData(componentView);
        return componentView.getView();
    }

    protected void initData(TextComponentView view) {
        view.setName(item.title != null ? item.title : name);
    }

    public TextComponentView getComponentView() {
        return componentView;
    }
}
