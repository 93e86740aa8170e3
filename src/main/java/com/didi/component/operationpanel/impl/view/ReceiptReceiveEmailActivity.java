package com.didi.component.operationpanel.impl.view;

import com.didi.sdk.webview.WebActivity;

/**
 * The trip's receipt page (extra "web_view_model"): the invoice page of the order, where the
 * passenger asks for the receipt by e-mail.
 */
public class ReceiptReceiveEmailActivity extends WebActivity {
}
