/*
 * Application-scoped ViewModel holding the user role cached by OmegaController.
 */
package com.didi.map.global.sctx.omega;

import androidx.lifecycle.ViewModel;

public class OmegaModel extends ViewModel {
    //role
    protected String UserRole;
}
