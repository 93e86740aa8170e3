package com.didi.soda.order.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.didi.soda.customer.base.pages.CustomerPage;
import com.didi.soda.order.component.evaluatedetail.OrderEvaluateDetailComponent;
import com.didi.soda.router.annotations.Route;
import com.quavaro.R;

/**
 * The ratings of a finished order; opened with the order's "orderId".
 */
@Route("orderEvaluateDetailPage")
public class OrderEvaluateDetailPage extends CustomerPage {

    @Override
    @NonNull
    public View onInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.customer_page_order_evaluate_detail, container, false);
    }

    @Override
    public void setupComponents(View contentView) {
        super.setupComponents(contentView);
        addComponent(new OrderEvaluateDetailComponent((FrameLayout) contentView.findViewById(R.id.customer_fl_order_evaluate_container)));
    }
}
