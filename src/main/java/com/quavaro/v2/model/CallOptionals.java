/*
 * Models a named option group with a type and a set of selectable values, built from JSON, from a
 * Parcel, or as a one-entry fallback. Groups and values both sort by order and then by name.
 * Values live in a TreeSet, so iteration follows that sort. The keys of the selected values are
 * what getCommaSeparatedSelectedValues and toString return. Each class writes its fields to a
 * Parcel in a fixed order, and its CREATOR reads them back in that same order.
 */
package com.quavaro.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavaro.R;
import com.quavaro.v2.UserApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallOptionals implements Parcelable, Comparable<CallOptionals> {

    @SuppressWarnings("unused")
    private static final String TAG = CallOptionals.class.getSimpleName();

    public static class Builder {
        /**
         * Builds one RADIO group with order 1 and an empty name. It holds a single selected value
         * keyed regular-cab, labelled with a localized string, so UserApp.getContext() must be
         * available.
         */
        public List<CallOptionals> buildFallbackOptionals() {
            List<CallOptionals> callOptionals = new ArrayList<>(1);

            callOptionals.add(new CallOptionals(1, "", CallOptionalTypes.RADIO,
                    Arrays.asList(new CallOptionalValue[]{
                            new CallOptionalValue(1, "regular-cab",
                                    UserApp.getContext().getString(R.string.regularCab), true) })));

            return callOptionals;
        }
    }

    public static class CallOptionalValue implements Parcelable, Comparable<CallOptionalValue> {
        private final int order;
        private final String key;
        private final String name;
        private boolean selected;

        /**
         * order, key and name are required, and a missing one throws JSONException; selected
         * defaults to false.
         */
        public CallOptionalValue(JSONObject callOptionalValueJSON) throws JSONException {
            this(callOptionalValueJSON.getInt("order"), callOptionalValueJSON.getString("key"),
                    callOptionalValueJSON.getString("name"),
                    callOptionalValueJSON.optBoolean("selected", false));
        }

        private CallOptionalValue(int order, String key, String name, boolean selected) {
            this.order = order;
            this.key = key;
            this.name = name;
            this.selected = selected;
        }

        public String getKey() {
            return this.key;
        }

        public String getName() {
            return this.name;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Equality uses only key and selected, so the same key with different selected flags gives
         * two unequal values. hashCode adds 1 for selected to stay consistent with this.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = true;

            if (this != o) {
                if (null == o || CallOptionalValue.class != o.getClass()) {
                    result = false;
                } else {
                    CallOptionalValue that = (CallOptionalValue) o;
                    result = this.key.equals(that.key) && this.selected == that.selected;
                }
            }

            return result;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode() + (this.selected ? 1 : 0);
        }

        /**
         * Equal values compare 0. Otherwise the lower order comes first, and a tie on order falls
         * back to name, so order 2 "A" against order 1 "Z" gives 1. In a TreeSet, two values with
         * the same order and name but different keys compare 0, so only the first one added is
         * kept.
         */
        @Override
        public int compareTo(CallOptionalValue another) {
            return this.equals(another)
                    ? 0 : (
                            this.order < another.order
                                ? -1 : (
                                        this.order == another.order
                                            ? this.name.compareTo(another.name)
                                            : 1
                                       )
                          );
        }

        @Override
        public String toString() {
            return this.key;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes an int, then a two-string array, then a one-boolean array. createFromParcel must
         * read the same shapes in the same order, and its pre-sized arrays must match these
         * lengths.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.order);
            dest.writeStringArray(new String[] {this.key, this.name});
            dest.writeBooleanArray(new boolean[] {this.selected});
        }

        public static final Parcelable.Creator<CallOptionalValue> CREATOR = new Parcelable.Creator<CallOptionalValue>() {
            @Override
            public CallOptionalValue createFromParcel(Parcel in) {
                final int order = in.readInt();
                String[] stringArr = new String[2];
                in.readStringArray(stringArr);
                final String key = stringArr[0];
                final String name = stringArr[1];
                boolean[] booleanArr = new boolean[1];
                in.readBooleanArray(booleanArr);
                final boolean selected = booleanArr[0];

                return new CallOptionalValue(order, key, name, selected);
            }

            @Override
            public CallOptionalValue[] newArray(int size) {
                return new CallOptionalValue[size];
            }
        };
    }

    public enum CallOptionalTypes {
        RADIO,
        SLIDE,
        CHECKBOX,
        UNKNOWN;

        /**
         * Hyphens become underscores and the text is upper-cased with the English locale, so the
         * device locale cannot change the result. "radio" gives RADIO, while a name with no
         * matching constant, such as "check-box" (CHECK_BOX), gives UNKNOWN.
         */
        static CallOptionalTypes rawValueOf(String rawName) {
            final String valueOfArg = rawName.replace('-', '_').toUpperCase(Locale.ENGLISH);
            CallOptionalTypes t;

            try {
                t = CallOptionalTypes.valueOf(valueOfArg);
            } catch (IllegalArgumentException e) {
                t = CallOptionalTypes.UNKNOWN;
            }

            return t;
        }
    }

    private final int order;
    private final String name;
    private final CallOptionalTypes type;
    private final Set<CallOptionalValue> values;

    public CallOptionals(JSONObject callOptionalsJSON) throws JSONException {
        this(callOptionalsJSON.getInt("order"), callOptionalsJSON.getString("name"),
                CallOptionalTypes.rawValueOf(callOptionalsJSON.getString("type")),
                parseValuesArr(callOptionalsJSON.getJSONArray("values")));
    }

    /**
     * A TreeSet argument is kept as is, without copying. Any other collection is copied into a new
     * TreeSet, which orders values by compareTo and drops any that compare 0. The JSON path passes
     * the TreeSet from parseValuesArr; the Parcel path passes a list that gets copied.
     */
    private CallOptionals(int order, String name, CallOptionalTypes type,
                         Collection<? extends CallOptionalValue> values) {
        this.order = order;
        this.name = name;
        this.type = type;

        if (values instanceof TreeSet) {
            this.values = (Set<CallOptionalValue>) values;
        } else {
            Set<CallOptionalValue> valuesTreeSet = new TreeSet<>();
            valuesTreeSet.addAll(values);
            this.values = valuesTreeSet;
        }
    }

    public Set<CallOptionalValue> getValues() {
        return this.values;
    }

    public String getName() {
        return this.name;
    }

    public CallOptionalTypes getType() {
        return this.type;
    }

    /**
     * Joins the keys of selected values in set order, then drops the trailing comma. Selected keys
     * a and c give "a,c," and then "a,c"; with none selected the result stays empty.
     */
    public String getCommaSeparatedSelectedValues() {
        String result = "";

        for (CallOptionalValue value : this.values) {
            if (value.isSelected()) {
                result += value.getKey() + ",";
            }
        }

        final int length = result.length();

        if (length > 0) {
            result = result.substring(0, length - 1);
        }

        return result;
    }

    private static Set<CallOptionalValue> parseValuesArr(JSONArray values)
            throws JSONException {
        final int valuesLength = values.length();
        Set<CallOptionalValue> valuesSet = new TreeSet<>();

        for (int i = 0; i < valuesLength; i++) {
            JSONObject callOptionalValueJSON = values.getJSONObject(i);
            valuesSet.add(new CallOptionalValue(callOptionalValueJSON));
        }

        return valuesSet;
    }

    /**
     * Group equality uses type, name and order and ignores the values, in line with hashCode and
     * compareTo.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (this != o) {
            if (null == o || CallOptionals.class != o.getClass()) {
                result = false;
            } else {
                CallOptionals that = (CallOptionals) o;
                result = this.type == that.type && this.name.equals(that.name)
                        && this.order == that.order;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return this.type.hashCode() + this.name.hashCode() - order;
    }

    @Override
    public int compareTo(CallOptionals another) {
        return this.equals(another)
                ? 0 : (
                        this.order < another.order
                            ? -1 : (
                                    this.order == another.order
                                        ? this.name.compareTo(another.name)
                                        : 1
                                   )
                      );
    }

    @Override
    public String toString() {
        return this.getCommaSeparatedSelectedValues();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The type is written by its constant name. rawValueOf maps it back to the same constant,
     * because the names have no hyphens and are already upper case.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.order);
        dest.writeStringArray(new String[] {this.name, this.type.name()});
        dest.writeParcelableArray(this.values.toArray(new CallOptionalValue[0]), 0);
    }

    public static final Parcelable.Creator<CallOptionals> CREATOR = new Parcelable.Creator<CallOptionals>() {
        @Override
        public CallOptionals createFromParcel(Parcel in) {
            final int order = in.readInt();
            String[] stringArr = new String[2];
            in.readStringArray(stringArr);
            final String name = stringArr[0];
            final CallOptionalTypes type = CallOptionalTypes.rawValueOf(stringArr[1]);
            // readParcelableArray returns a Parcelable array, so it is copied into a typed
            // CallOptionalValue array before the list is built; the constructor then copies that
            // list into a TreeSet.
            Parcelable[] parcelableArr = in.readParcelableArray(CallOptionalValue.class.getClassLoader());
            final int valuesLength = parcelableArr.length;
            CallOptionalValue[] values = new CallOptionalValue[valuesLength];
            System.arraycopy(parcelableArr, 0, values, 0, valuesLength);

            return new CallOptionals(order, name, type, Arrays.asList(values));
        }

        @Override
        public CallOptionals[] newArray(int size) {
            return new CallOptionals[size];
        }
    };
}
