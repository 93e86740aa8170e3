package com.didi.soda.customer.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.didi.soda.customer.base.pages.CustomerPage;
import com.didi.soda.router.DiRouter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The food-delivery business's entrance on the home screen (group type "soda"): the page host of
 * the food-delivery router, which shows each page it opens over the ones before, below the home's
 * title bar; it opens the guide page first. The home hands it the back key, which goes to the
 * top open page.
 */
@ServiceProvider(value = Fragment.class, alias = "soda")
public class CustomerEntranceFragment extends Fragment implements DiRouter.PageHost, KeyEvent.Callback {

    private FrameLayout mPages;
    private final List<CustomerPage> mStack = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPages = new FrameLayout(inflater.getContext());
        mPages.setPadding(0, getActivity().findViewById(R.id.title_bar_container).getBottom(), 0, 0);
        DiRouter.setPageHost(this);
        DiRouter.request().path("guidePage").open();
        return mPages;
    }

    @Override
    public void push(CustomerPage page, Bundle args) {
        mStack.add(page);
        page.attach(mPages, args);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        mStack.removeIf(CustomerPage::isFinished);
        return keyCode == KeyEvent.KEYCODE_BACK && !mStack.isEmpty() && mStack.get(mStack.size() - 1).onHandleBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DiRouter.setPageHost(null);
        mStack.clear();
    }
}
