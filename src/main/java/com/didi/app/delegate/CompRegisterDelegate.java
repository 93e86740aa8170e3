package com.didi.app.delegate;

import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentLoader;
import com.didi.component.core.IComponent;

/**
 * Registers the components of a product with the component framework: each class listed in the
 * product's component index is registered under the type of its {@link ComponentRegister}. A
 * product is registered once.
 */
public final class CompRegisterDelegate {

    private CompRegisterDelegate() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized void registerByProduct(String product) {
        if (product == null || ComponentLoader.isRegistered(product)) {
            return;
        }
        for (Class<?> clazz : ComponentLoader.loadIndex(product)) {
            ComponentRegister register = clazz.getAnnotation(ComponentRegister.class);
            if (register == null || !product.equals(register.product())
                    || !IComponent.class.isAssignableFrom(clazz)) {
                continue;
            }
            ComponentLoader.register(product, register.type(), (Class<? extends IComponent>) clazz);
        }
    }
}
