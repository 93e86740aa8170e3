// Stand-in for the maker's global payment SDK: its pay popup, a plain column of title, message, total and the pay, retry and close buttons.
package global.didi.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class GlobalPaymentView implements IGlobalPayView {
    private final LinearLayout root;
    private final TextView title;
    private final TextView msg;
    private final TextView fee;
    private final Button pay;
    private final Button retry;
    private final ProgressBar loading;
    private PayViewListener listener;

    public GlobalPaymentView(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(18);
        msg = new TextView(context);
        fee = new TextView(context);
        fee.setTextSize(24);
        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        pay = new Button(context);
        pay.setText("Pay");
        retry = new Button(context);
        retry.setText("Retry");
        retry.setVisibility(View.GONE);
        Button close = new Button(context);
        close.setText("Close");
        root.addView(title);
        root.addView(msg);
        root.addView(fee);
        root.addView(loading);
        root.addView(pay);
        root.addView(retry);
        root.addView(close);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClick();
                }
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetryClick();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setListener(PayViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(boolean isFail, String title, String msg) {
        this.title.setText(title);
        this.title.setTextColor(isFail ? Color.RED : Color.BLACK);
        this.msg.setText(msg);
        this.msg.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setBill(String totalFee, boolean payable) {
        fee.setText(totalFee);
        pay.setVisibility(payable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRetry(boolean show) {
        retry.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadingPop() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingPop(boolean failed) {
        loading.setVisibility(View.GONE);
    }
}
