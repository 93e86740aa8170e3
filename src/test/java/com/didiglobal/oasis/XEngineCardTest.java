/*
 * Runs the card engine on two scenes, with a native title card registered under template_biz_card.
 * Each load registers that template for the scene and asks the engine to load the scene by name.
 * It then polls until the callback has collected rendered cards or recorded failures. The two
 * lists, filled by the callback, are what the tests check. One scene is expected to give a single
 * card showing its title; the other to fail under its own scene key.
 */
package com.didiglobal.oasis;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.xengine.TemplateCompRegister;
import com.didiglobal.xengine.XEngine;
import com.didiglobal.xengine.XEngineCallback;
import com.didiglobal.xengine.component.XEComponent;
import com.didiglobal.xengine.data.model.XEngineData;
import com.didiglobal.xengine.template.temp.IXEView;
import com.didiglobal.xengine.template.temp.XETemplateComponent;
import com.didiglobal.xengine.template.temp.mdel.XEBaseModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The card engine loads a scene's cards and renders each with its registered view. */
@RunWith(RobolectricTestRunner.class)
public class XEngineCardTest {

    /** A native card: shows the card's title. */
    public static class TitleCardView implements IXEView<XEBaseModel> {
        /**
         * Created in initView and filled in bindData, so initView has to run before bindData.
         */
        private TextView view;

        public void initView(Context context) {
            view = new TextView(context);
        }

        public void bindData(XEBaseModel model) {
            // The shown text is the title text inside the model's normal data.
            view.setText(model.normal.data.title.text);
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Filled by onSuccessWithUIList. JUnit makes a new instance for each test, so each test starts
     * with empty lists.
     */
    private final List<XEComponent> cards = new ArrayList<>();
    /**
     * Scene names mapped to their failure, filled by onFailed.
     */
    private final Map<String, Exception> failed = new HashMap<>();

    private final XEngineCallback callback = new XEngineCallback() {
        // Only the UI-list and failure callbacks record anything; these tests ignore the logic and
        // render-list results.
        public void onSuccessWithLogic(XEngineData data) { }
        public void onSuccessWithRenderList(JsonObject json, String scene, List<XEComponent> list) { }
        public void onSuccessWithUIList(JsonObject json, String scene, List<XEComponent> list) { cards.addAll(list); }
        public void onFailed(Map<String, Exception> map) { failed.putAll(map); }
    };

    private void load(String scene) {
        TemplateCompRegister.registerUITemplateList(scene, java.util.Collections.singletonList(
                new XETemplateComponent("template_biz_card", TitleCardView.class, XEBaseModel.class)), true);
        Map<String, Object> body = new HashMap<>();
        // The request body names only the scene; the other map passed to the load is empty.
        body.put("scene", scene);
        new XEngine().xEngineLoad(RuntimeEnvironment.getApplication(), new HashMap<>(), body, callback);
        // Loading completes asynchronously, so the test waits until either callback has recorded
        // something.
        OasisOrderFlowTest.await(() -> !cards.isEmpty() || !failed.isEmpty());
    }

    @Test
    public void homeBannerSceneRendersItsCard() {
        load("oasis_home_banner");
        assertEquals(1, cards.size());
        assertEquals("vas_share_ride", cards.get(0).getId());
        assertEquals("Share your ride", ((TextView) cards.get(0).getView()).getText().toString());
        // Removes the registered templates, so the next test registers its own afresh.
        TemplateCompRegister.unregisterAllTemplate();
    }

    @Test
    public void requiredSceneWithoutCardsFails() {
        load("oasis_unknown_scene");
        assertTrue(cards.isEmpty());
        // Failures are keyed by scene name, so the unknown scene's key must be present.
        assertTrue(failed.containsKey("oasis_unknown_scene"));
        TemplateCompRegister.unregisterAllTemplate();
    }
}
