/*
 * Checks that the feed parser picks the model for each component type, copies the payload's module
 * id, and lets a template id decide between a native model and a template-backed one.
 */
package com.didi.soda;

import com.didi.soda.customer.binder.model.banner.BannerRvModel;
import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity;
import com.didi.soda.datasource.parser.FeedParser;
import com.didi.soda.datasource.parser.FeedPayload;
import com.didi.soda.home.topgun.binder.model.HomeEfoRvModel;
import com.didi.soda.home.topgun.binder.model.HomeHorizontalScrollTopicRvModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    /**
     * Builds a component with the given type and a fixed id. It adds the template block only when
     * tmplId is non-null, and wraps the component in a payload whose module id is "m1".
     */
    private static Object parse(String type, String tmplId) {
        ComponentEntity component = new ComponentEntity();
        component.type = type;
        component.mComponentId = "c1";
        if (tmplId != null) {
            component.mComponentV2 = new ComponentEntity.ComponentV2();
            component.mComponentV2.setTmplId(tmplId);
        }
        FeedPayload payload = new FeedPayload();
        payload.mModuleId = "m1";
        return FeedParser.parseComponent(RuntimeEnvironment.getApplication(), component, payload);
    }

    /** Components go to the parser of their type; templates win over native models. */
    @Test
    public void componentsParseByType() {
        // Type 2000 gives a banner model that carries the payload's module id.
        assertEquals("m1", ((BannerRvModel) parse("2000", null)).mModuleId);
        // Type 6000 with no template gives the native model; with template "t9" it gives the topic
        // model carrying that id.
        assertTrue(parse("6000", null) instanceof HomeEfoRvModel);
        assertEquals("t9", ((HomeHorizontalScrollTopicRvModel) parse("6000", "t9")).mTemplateId);
        // Type 4000 gives a topic model even with no template, and its template id is null.
        assertNull(((HomeHorizontalScrollTopicRvModel) parse("4000", null)).mTemplateId);
        // Type 6001 and an unknown type both give null rather than a model.
        assertNull(parse("6001", null));
        assertNull(parse("9999", null));
    }
}
