/*
 * Checks that a two-column picker fragment accepts an initial choice before its data exists, and
 * finds that choice by text once the wheels are built. The test also checks that the city column
 * is built from the country chosen in the first column.
 */
package com.didi.sdk.view.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerBaseFreeTest {

    /**
     * Minimal picker item whose getSimpleData is its text; the test's lambdas compare items by
     * this text.
     */
    static class Item implements IPickerData {
        final String text;

        Item(String text) {
            this.text = text;
        }

        @Override
        public String getSimpleData() {
            return text;
        }
    }

    /**
     * A public static concrete subclass, so the fragment manager can create the generic fragment
     * through its default constructor.
     */
    public static class CityPicker extends PickerBaseFree<Item> {
    }

    /**
     * Each call builds new Item instances, so the picker cannot match the early choice by
     * identity.
     */
    private static List<Item> items(String... texts) {
        List<Item> list = new ArrayList<>();
        for (String t : texts) {
            list.add(new Item(t));
        }
        return list;
    }

    /** A choice given before the data is matched by text once the wheels exist; the city column follows the country. */
    @Test
    public void earlyChoiceIsMatchedByTextAndBuildsTheDependentColumn() {
        CityPicker picker = new CityPicker();
        picker.setInitialSelect(new Item("BR"), new Item("Rio"));
        // The second column depends on the first parent: BR gives [Sao Paulo, Rio] and anything
        // else gives [CDMX].
        picker.setPickerData(parents -> items("MX", "BR"),
                parents -> "BR".equals(parents.get(0).text) ? items("Sao Paulo", "Rio") : items("CDMX"));
        final List<String> results = new ArrayList<>();
        picker.setPickerListener((selected, index) -> results.add(selected.get(1).text));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the wheels exist before the asserts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();

        // Both indexes are 1: BR is second in [MX, BR] and Rio is second in [Sao Paulo, Rio].
        assertArrayEquals(new int[]{1, 1}, picker.getSelectedIndex());
        NumberPickerView cities = (NumberPickerView) picker.mPickerLayout.getChildAt(1);
        assertEquals(Arrays.asList("Sao Paulo", "Rio"), Arrays.asList(cities.getDisplayedValues()));
        picker.confirmSelectAndCallback();
        assertEquals(Arrays.asList("Rio"), results);
    }
}
