/*
 * Feeds SearchFeedParser.parseModule a search module of four components and checks which card
 * model each one becomes. A template is registered in the TemplateManager singleton first. The
 * shopWithItems component names that tmplId in componentV2, so it is bound into a ComponentModel
 * whose widget text comes from the shop name. The template store is destroyed right after parsing,
 * and the result keeps one entry per component in input order, including one for the unknown type.
 */
package com.didi.soda.search.helper;

import com.didi.soda.blocks.TemplateManager;
import com.didi.soda.blocks.entity.Template;
import com.didi.soda.blocks.model.ComponentModel;
import com.didi.soda.customer.binder.model.business.BusinessInfoRvModel;
import com.didi.soda.customer.foundation.rpc.entity.ModuleEntity;
import com.didi.soda.home.component.feed.helper.FeedModuleStruct;
import com.didi.soda.home.topgun.binder.model.HomeBusinessInfoRvModel;
import com.didi.soda.search.binder.model.SearchRecommendCardModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SearchFeedParserTest {

    /** Search result components become cards by type; a templated shop is bound to its template. */
    @Test
    public void parsesResultModuleByComponentType() {
        Template t = new Template();
        t.tmplId = "tpl";
        // The text prop is a placeholder resolved against the component's data, so
        // shopInfo.shopName "Pizza" has to reach props.text.
        t.content = "{'id':'n','name':'text','props':{'text':'{{shopInfo.shopName}}'}}";
        ArrayList<Template> list = new ArrayList<>();
        list.add(t);
        TemplateManager.Companion.get().initTemplate(list);
        // Gson accepts the single-quoted JSON. The last component's type 'x' matches none of the
        // card types used here.
        ModuleEntity module = new Gson().fromJson("{'moduleId':'m1','type':'search','components':["
                + "{'type':'shopWithItems','shopInfo':{'shopId':'s1','shopName':'Pizza','items':[{'itemId':'g1'}]},'componentV2':{'tmplId':'tpl'}},"
                + "{'type':'shopSmall','shopInfo':{'shopId':'s2'}},"
                + "{'type':'searchWords','searchWords':{'title':'Try','words':['sushi','ramen']}},{'type':'x'}]}", ModuleEntity.class);

        FeedModuleStruct parsed = new SearchFeedParser().parseModule(new FeedModuleStruct(), module,
                RuntimeEnvironment.getApplication(), 1, "r1", true, 3);
        // Destroyed before the asserts so the singleton keeps no template even if an assert fails.
        // The bound model was already built during parsing.
        TemplateManager.Companion.get().onDestroy();

        // Four components give four entries: the unknown type still takes a slot, with a null
        // model.
        assertEquals(4, parsed.getFeedComponents().size());
        ComponentModel templated = (ComponentModel) parsed.getFeedComponents().get(0).getRvModel();
        assertEquals("Pizza", templated.getWidgetNodeModel().props.get("text"));
        // The templated card carries the shop model as its data. mSource is 2, and the item g1 is
        // mapped to goodsId.
        HomeBusinessInfoRvModel shop = (HomeBusinessInfoRvModel) templated.getDataModel();
        assertEquals(2, shop.mSource);
        assertEquals("g1", shop.mFoodItemList.get(0).goodsId);
        BusinessInfoRvModel small = (BusinessInfoRvModel) parsed.getFeedComponents().get(1).getRvModel();
        // mColumnInModule is 1, and mModuleId is copied from the enclosing module's moduleId m1.
        assertEquals(1, small.mColumnInModule);
        assertEquals("m1", small.mModuleId);
        SearchRecommendCardModel words = (SearchRecommendCardModel) parsed.getFeedComponents().get(2).getRvModel();
        // The searchWords card keeps the words' order, so index 1 is ramen, the second word.
        assertEquals("ramen", words.mCardWordList.get(1).word);
        assertNull(parsed.getFeedComponents().get(3).getRvModel());
    }
}
