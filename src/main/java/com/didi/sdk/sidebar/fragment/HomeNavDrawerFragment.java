/*
 * Builds the side drawer's rows from the entries DataContainer last loaded and opens or closes the
 * DrawerLayout it is handed. Rows are filled when the view is created and filled again when a
 * business context arrives later, so each registered entry then gets its component instead of a
 * plain title row. The fragment listens on the default EventBus from onCreate to onDestroy, and an
 * OPEN_SIDEBAR SidebarEvent opens the drawer on the main thread. Until setDrawerLayout is called,
 * the open, close and isDrawerOpen methods do nothing or report closed.
 */
package com.didi.sdk.sidebar.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.events.OpenSideBarPageEvent;
import com.didi.sdk.sidebar.SidebarEvent;
import com.didi.sdk.sidebar.component.NavigationWithArrowComponent;
import com.didi.sdk.sidebar.data.DataContainer;
import com.didi.sdk.sidebar.model.SidebarItem;
import com.quavaro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen's side drawer: lists the drawer entries and opens one's page on a tap.
 */
public class HomeNavDrawerFragment extends Fragment {

    private DrawerLayout drawerLayout;

    private BusinessContext businessContext;

    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_nav_drawer, container, false);
        list = root.findViewById(R.id.nav_drawer_list);
        fillList(inflater);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration lasts longer than the view, so an open request can come while no view
        // exists; open() only needs drawerLayout, so that case is harmless.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSidebarEvent(SidebarEvent event) {
        if (SidebarEvent.OPEN_SIDEBAR.equals(event.type)) {
            open();
        }
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
        // list is null before onCreateView. If the context comes first, it is only stored, and the
        // fillList in onCreateView uses it.
        if (list != null && getContext() != null) {
            fillList(LayoutInflater.from(getContext()));
        }
    }

    /**
     * One row per drawer entry: the entry's sidebar component when one is registered and a
     * business context is there to make it with, else a plain row with the title.
     */
    private void fillList(LayoutInflater inflater) {
        // Clearing first lets a second fill, after setBusinessContext, replace the rows instead of
        // adding a second copy.
        list.removeAllViews();
        for (final SidebarItem item : DataContainer.getInstance().getItems()) {
            // With no business context every entry is a plain row. createComponent returns null
            // when no class is registered for the name, and throws IllegalStateException when the
            // class is missing or its ComponentType name differs.
            NavigationWithArrowComponent component = businessContext == null ? null
                    : DataContainer.getInstance().createComponent(item, businessContext);
            if (component != null) {
                list.addView(component.createView());
                continue;
            }
            View row = inflater.inflate(R.layout.slidebar_item, list, false);
            ((TextView) row.findViewById(R.id.item_content)).setText(item.title != null ? item.title : item.name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only posts the event; whoever subscribes to OpenSideBarPageEvent opens
                    // the page.
                    EventBus.getDefault().post(new OpenSideBarPageEvent(item, 0));
                }
            });
            list.addView(row);
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void open() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public void close() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }
}
