/*
 * Registers the ride danumber component and chooses its presenter and view. In the listed scenes
 * it uses the pair from the rus package, and otherwise the default DaNumberPresenter and
 * DaNumberView. Both factory methods use the same check, so the presenter and the view always come
 * from the same pair.
 */
package com.didi.component.danumber;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.passenger.rus.component.RusDANumberPresenter;
import com.didiglobal.passenger.rus.component.views.RusDANumberView;

@ComponentRegister(product = "ride", type = "danumber")
public class DaNumberComponent extends BaseComponent<IDaNumberView, AbsDaNumberPresenter> {

    // Russian product line in the given scenes uses its own presenter and view
    private static boolean isRussiaScene(ComponentParams params) {
        // Requires the russia_common psid and a version code from 0 to 10 inclusive. With
        // versionCode 11, for example, the default pair is used even in a listed scene.
        if ("russia_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10) {
            // Only these four scene values qualify, and any other scene returns false.
            return 1010 == params.scene
                    || 1015 == params.scene
                    || 10402 == params.scene
                    || 10403 == params.scene;
        }
        return false;
    }

    @Override
    protected AbsDaNumberPresenter onCreatePresenter(ComponentParams params) {
        if (isRussiaScene(params)) {
            return new RusDANumberPresenter(params);
        }

        return new DaNumberPresenter(params);
    }

    @Override
    protected IDaNumberView onCreateView(ComponentParams params, ViewGroup container) {
        if (isRussiaScene(params)) {
            return new RusDANumberView(params, container);
        }

        return new DaNumberView(params.bizCtx.getContext(), container);
    }
}
