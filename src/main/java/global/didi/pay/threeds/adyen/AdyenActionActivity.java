package global.didi.pay.threeds.adyen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.core.exception.CheckoutException;
import com.didi.sdk.apm.SystemUtils;
import com.quavaro.R;

import org.greenrobot.eventbus.EventBus;

public class AdyenActionActivity extends FragmentActivity implements IAdyen3DSListener {
    public static final String EXTRA_ACTION = "action";
    /**
     * Set in onStop and cleared in onNewIntent. If it is still set at onResume, the user came back
     * without a redirect, so the screen reports failure and closes.
     */
    private boolean forceClose = false;

    private IAdyenActionHandler mPresenter;
    private Action mAction;

    public static void startActionActivity(Context context, Action action) {
        Intent intent = new Intent(context, AdyenActionActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adyen_action);
        mPresenter = new AdyenActionHandler(this);
        mPresenter.setListener(this);
        mAction = getIntent().getParcelableExtra(EXTRA_ACTION);
        if (mAction == null) {
            return;
        }
        mPresenter.handleAction(mAction);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Cleared before the redirect check because Android calls onNewIntent before onResume, so
        // a valid return is not mistaken for an abandoned challenge.
        forceClose = false;
        super.onNewIntent(intent);
        // 只处理adyencheckout的回跳，其他情况直接关闭页面
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() != null && intent.getData().toString().startsWith("adyencheckout://")) {
            mPresenter.handleRedirectResponse(intent.getData());
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (forceClose) {
            ComponentError componentError = new ComponentError(new CheckoutException(getString(R.string.threeds_fail_message)));
            EventBus.getDefault().post(componentError);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        forceClose = true;
    }

    @Override
    public void onSuccess(ActionComponentData data) {
        EventBus.getDefault().post(data);
        finish();
    }

    @Override
    public void onFailure(ComponentError error) {
        // Whatever error the handler reports is replaced, so subscribers always receive the same
        // generic failure message from threeds_fail_message.
        error = new ComponentError(new CheckoutException(getString(R.string.threeds_fail_message)));
        EventBus.getDefault().post(error);
        finish();
    }
}
