package com.didiglobal.vamos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.component.core.IPresenter;
import com.didi.sdk.app.MainActivityImpl;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didiglobal.vamos.framework.delegate.FrameworkApplicationDelegate;
import com.didiglobal.vamos.template.home.VasHomeTemplateFragment;
import com.didiglobal.vamos.template.sugpage.SugPageTemplateFragment;
import com.didiglobal.vamos.template.waitrsp.PaxWaitRspTemplateFragment;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VamosHomeTest {

    /** In a city with carpooling, the Vamos tab on the home title bar opens the vamos home page. */
    @Test
    public void vamosTabOpensTheVamosHomePage() {
        // The vamos application delegate loads the page table (page ids, then CompRegister by name).
        new FrameworkApplicationDelegate().onCreate(RuntimeEnvironment.getApplication());
        assertEquals(VasHomeTemplateFragment.class, IPresenter.templateMapping.get(10001));
        assertEquals(PaxWaitRspTemplateFragment.class, IPresenter.templateMapping.get(10103));

        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()).setLocation(new DIDILocation(19.43, -99.13));
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View tab = find(activity.findViewById(R.id.title_bar_enter_container), "Vamos");
        assertNotNull(tab);
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        Fragment entrance = activity.getCurrentFragment();
        assertTrue(String.valueOf(entrance), entrance instanceof VasHomeTemplateFragment);
        VasHomeTemplateFragment home = (VasHomeTemplateFragment) entrance;
        assertNotNull(home.getView());
        // The passenger's child page is the first one shown.
        assertNotNull(home.getCurFragment());
        assertTrue(home.getCurFragment().isAdded());

        // The home panel holds the "where to" card; tapping it opens the suggestion page (10002).
        View picker = home.getView().findViewById(R.id.picker);
        assertNotNull(picker);
        picker.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(String.valueOf(pages), pages.get(pages.size() - 1) instanceof SugPageTemplateFragment);
    }

    /** The time/seat picker is opened by its implicit action, limited to the app's own package. */
    @Test
    public void confirmPickerIntentResolvesToThePickerActivity() {
        android.content.Intent intent = com.didiglobal.oasis.common.utils.VasConstant.makeConfirmPicker(RuntimeEnvironment.getApplication(), 0, 1);
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(com.didiglobal.vamos.comp.confirm.picker.VasConfirmPickerActivity.class.getName(), info.activityInfo.name);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
