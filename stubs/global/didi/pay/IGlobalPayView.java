// Stand-in for the maker's global payment SDK: its pay popup view (title, bill, pay, retry and close), which reports taps to its listener.
package global.didi.pay;

import android.view.View;

public interface IGlobalPayView {
    View getView();

    void setListener(PayViewListener listener);

    /** The popup's title and message; failed titles are marked as such. */
    void setTitle(boolean isFail, String title, String msg);

    /** The bill's total and whether its pay button shows. */
    void setBill(String totalFee, boolean payable);

    void showRetry(boolean show);

    void showLoadingPop();

    /** Hides the loading state; the flag tells whether it ended in a failure. */
    void hideLoadingPop(boolean failed);

    interface PayViewListener {
        void onPayClick();

        void onRetryClick();

        boolean onClose();
    }
}
