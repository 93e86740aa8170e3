package com.didi.payment.pix.signup.vm

import androidx.lifecycle.ViewModel

/**
 * Pix开通引导页
 */
class SignUpGuideVM : ViewModel()
