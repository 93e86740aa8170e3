// Stand-in for the maker's payment SDK (unified pay): the screen that pays a cancellation fee. No payment can be made here, so it answers unpaid (RESULT_CANCELED) at once.
package global.didi.pay;

import android.app.Activity;
import android.os.Bundle;

public class UniCancelFeePayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
