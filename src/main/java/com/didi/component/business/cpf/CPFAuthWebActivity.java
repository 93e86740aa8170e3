package com.didi.component.business.cpf;

import com.didi.component.common.GlobalWebActivity;

/**
 * The web page where the passenger signs up the card payment (CPF). The opener reads the result
 * extra "intent_key_sign_credit_card" (true once a card was signed) from the page's result.
 */
public class CPFAuthWebActivity extends GlobalWebActivity {
}
