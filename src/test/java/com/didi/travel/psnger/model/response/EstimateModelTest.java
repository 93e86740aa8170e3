/*
 * Parses estimate JSON with EstimateModel.parse and checks how feeList is ordered by the
 * estimate_sort list. An estimate_data entry is matched to a sort item by business_id, by
 * require_level against car_level, and by combo_type. Matched entries follow the sort order and
 * unmatched ones are dropped.
 */
package com.didi.travel.psnger.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EstimateModelTest {

    @Test
    public void feeListFollowsEstimateSortAndDropsUnsorted() {
        EstimateModel model = new EstimateModel();
        // There are three estimates: a at 600, b at 900 and c at 700. The sort lists only 900 then
        // 600, so c has no place.
        model.parse("{\"errno\":0,\"data\":{\"estimate_trace_id\":\"t1\",\"estimate_data\":["
                + "{\"business_id\":1,\"require_level\":600,\"combo_type\":0,\"estimate_id\":\"a\"},"
                + "{\"business_id\":1,\"require_level\":900,\"combo_type\":0,\"estimate_id\":\"b\","
                + "\"user_pay_info\":[{\"tag\":1024,\"is_signed\":1}]},"
                + "{\"business_id\":1,\"require_level\":700,\"combo_type\":0,\"estimate_id\":\"c\"}],"
                + "\"estimate_sort\":[{\"business_id\":1,\"car_level\":900,\"combo_type\":0},"
                + "{\"business_id\":1,\"car_level\":600,\"combo_type\":0}]}}");

        assertTrue(model.isSortNeed);
        assertEquals("t1", model.estimateTraceId);
        // Trace: the sort gives 900 → b and 600 → a, while c at 700 is dropped, so the size is 2
        // with b first.
        assertEquals(2, model.feeList.size());
        assertEquals("b", model.feeList.get(0).estimateId);
        // b's user_pay_info becomes payWayList, so a fee keeps its payment entries after sorting.
        assertEquals(1024, model.feeList.get(0).payWayList.get(0).tag);
        assertEquals("a", model.feeList.get(1).estimateId);
    }

    @Test
    public void sortMatchesEachIdNotTheirSum() {
        EstimateModel model = new EstimateModel();
        // a and b share level 600 but swap the other ids: business 1 with combo 1, against
        // business 2 with combo 0. Summing the three fields gives 602 for both, so a lookup by sum
        // could not tell them apart. Matching each field puts b first, as the sort asks.
        model.parse("{\"errno\":0,\"data\":{\"estimate_data\":["
                + "{\"business_id\":1,\"require_level\":600,\"combo_type\":1,\"estimate_id\":\"a\"},"
                + "{\"business_id\":2,\"require_level\":600,\"combo_type\":0,\"estimate_id\":\"b\"}],"
                + "\"estimate_sort\":[{\"business_id\":2,\"car_level\":600,\"combo_type\":0},"
                + "{\"business_id\":1,\"car_level\":600,\"combo_type\":1}]}}");

        assertEquals(2, model.feeList.size());
        assertEquals("b", model.feeList.get(0).estimateId);
        assertEquals("a", model.feeList.get(1).estimateId);
    }
}
