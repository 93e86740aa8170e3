/*
 * Inflates the topic activity page and looks up its list, navigation-bar views and error view.
 * onCreate hands the view to TopicActivityViewExKt.setUpNavBar, which reads these views through
 * the getters. isShowError reports whether the error view is visible.
 */
package com.didi.soda.home.topgun.component.topicact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.app.nova.support.view.recyclerview.view.NovaRecyclerView;
import com.didi.soda.customer.base.ICustomerPresenter;
import com.didi.soda.customer.base.ICustomerView;
import com.quavaro.R;

/**
 * Topic activity page: a list under a navigation bar (status bar strip, back icon, title, line)
 * that fades in as the list scrolls (TopicActivityViewEx.setUpNavBar), and an error view.
 */
public class TopicActivityView extends ICustomerView<ICustomerPresenter> {

    private NovaRecyclerView mNovaRecyclerView;
    private View mNavBarView;
    private View mStatusBarView;
    private View mLineView;
    private View mTitleView;
    private TextView mBackIconView;
    private View mErrorView;

    @NonNull
    @Override
    protected View inflateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The layout is inflated straight into the parent view group that is passed in.
        return layoutInflater.inflate(R.layout.customer_component_topic_activity, viewGroup);
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // Each view is looked up once here; the getters return these fields and are null until
        // inflation has run.
        mNovaRecyclerView = view.findViewById(R.id.customer_rv_topic_activity);
        mNavBarView = view.findViewById(R.id.customer_fl_topic_nav_bar);
        mStatusBarView = view.findViewById(R.id.customer_v_topic_status_bar);
        mLineView = view.findViewById(R.id.customer_v_topic_line);
        mTitleView = view.findViewById(R.id.customer_tv_topic_title);
        mBackIconView = view.findViewById(R.id.customer_itv_topic_back);
        mErrorView = view.findViewById(R.id.customer_topic_abnormal);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so that the fields above are already set when the navigation
        // bar is set up.
        TopicActivityViewExKt.setUpNavBar(this);
    }

    public boolean isShowError() {
        // Reads visibility directly, so this is true only while the error view is fully VISIBLE;
        // INVISIBLE and GONE both count as not shown.
        return mErrorView.getVisibility() == View.VISIBLE;
    }

    public NovaRecyclerView getNovaRecyclerView() {
        return mNovaRecyclerView;
    }

    public View getNavBarView() {
        return mNavBarView;
    }

    public View getStatusBarView() {
        return mStatusBarView;
    }

    public View getLineView() {
        return mLineView;
    }

    public View getTitleView() {
        return mTitleView;
    }

    public TextView getBackIconView() {
        return mBackIconView;
    }
}
