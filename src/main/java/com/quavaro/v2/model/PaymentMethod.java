/*
 * Models one payment method that is built from server JSON, rebuilt from an Android Parcel, or
 * produced as a single fallback entry. Only a method whose key is "v" carries corporate data: an
 * employee id, cost centers, projects sorted by their "o" value, and a note configuration. Every
 * other key leaves these as -1 or null, and the getters return -1 or null for them. The Parcel
 * written by writeToParcel must match, field for field, what the Parcel constructor reads.
 * Equality and ordering use the key, the employee id for "v", the "o" order and then the name.
 */
package com.quavaro.v2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.util.ArrayUtils;
import com.quavaro.v2.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethod implements Parcelable, Comparable<PaymentMethod> {
    private static final String TAG = PaymentMethod.class.getSimpleName();

    /**
     * Supplies a one-item list for use when no methods are available: order 1, key "m", the
     * localized money label, selected, not exclusive, with no corporate data and empty url and
     * whereToOpen.
     */
    public static class Builder {
        public List<PaymentMethod> buildFallbackPaymentMethods() {
            final List<PaymentMethod> paymentMethods = new ArrayList<>(1);
            paymentMethods.add(new PaymentMethod(1, "m",
                    UserApp.getContext().getString(R.string.money),
                    true, false, -1, null, null, null, null, null, "", ""));
            return paymentMethods;
        }
    }

    /**
     * One cost center or project read from a corporate JSON array, keyed by "o", "id" and "name";
     * any missing key throws JSONException.
     */
    private static class CompanyDivision implements Comparable<CompanyDivision> {
        private final int order;
        private final long id;
        private final String name;

        public CompanyDivision(final JSONObject companyDivisionJSON) throws JSONException {
            order = companyDivisionJSON.getInt("o");
            id = companyDivisionJSON.getLong("id");
            name = companyDivisionJSON.getString("name");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) return false;
            if (CompanyDivision.class != o.getClass()) return false;

            @SuppressWarnings("all") final CompanyDivision that = (CompanyDivision) o;

            // Equality ignores order, so two divisions match on id and name alone.
            return id == that.id && name.equals(that.name);
        }

        @Override
        public int hashCode() {
            return (int) id + name.hashCode();
        }

        @Override
        public int compareTo(CompanyDivision another) {
            // The ordering looks only at order, so a TreeSet treats two divisions with the same
            // "o" as one and keeps the first it sees.
            if (order < another.order) return -1;
            else if (order == another.order) return 0;
            return 1;
        }

        @Override
        public String toString() {
            return "{"
                    + "\"o\": " + order + " , "
                    + "\"id\": " + id + " , "
                    + "\"name\": " + "\"" + name + "\""
                    + "}";
        }
    }

    /**
     * Reads the array named companyDivisionName from corporateJSON and returns an Object[] holding
     * a long[] of ids and a String[] of names in matching positions. Both arrays are sorted by
     * "o".
     */
    private static Object[] populate(final JSONObject corporateJSON, final String companyDivisionName) throws JSONException {
        final JSONArray companyDivisionsJSONArr = corporateJSON.getJSONArray(companyDivisionName);
        final Set<CompanyDivision> companyDivisionSet = new TreeSet<>();
        JSONObject companyDivisionJSON;
        int index = 0;
        // optJSONObject returns null past the end or at a non-object entry, so reading stops at
        // the first such index. For example, [{...}, 5, {...}] yields only the first division.
        while ((companyDivisionJSON = companyDivisionsJSONArr.optJSONObject(index++)) != null) {
            final CompanyDivision companyDivision = new CompanyDivision(companyDivisionJSON);
            companyDivisionSet.add(companyDivision);
        }

        final int companyDivisionLength = companyDivisionSet.size();
        Log.d(TAG, "There are " + companyDivisionLength + " " + companyDivisionName);
        // The TreeSet iterates in ascending order, so index i of both output arrays refers to the
        // same division.
        final CompanyDivision[] companyDivisionArr = companyDivisionSet.toArray(
                new CompanyDivision[companyDivisionLength]);

        final long[] companyDivisionIdsArr = new long[companyDivisionLength];
        final String[] companyDivisionNamesArr = new String[companyDivisionLength];

        CompanyDivision companyDivision;
        for (int i = 0; i < companyDivisionLength; i++) {
            companyDivision = companyDivisionArr[i];
            companyDivisionIdsArr[i] = companyDivision.id;
            companyDivisionNamesArr[i] = companyDivision.name;
        }

        return new Object[]{companyDivisionIdsArr, companyDivisionNamesArr};
    }

    /**
     * Android finds this static CREATOR to rebuild instances written by writeToParcel.
     */
    public static final Parcelable.Creator<PaymentMethod> CREATOR =
            new Parcelable.Creator<PaymentMethod>() {
                public PaymentMethod createFromParcel(final Parcel pc) {
                    return new PaymentMethod(pc);
                }

                public PaymentMethod[] newArray(final int size) {
                    return new PaymentMethod[size];
                }
            };

    private final int order;
    private final String key;
    private final String name;
    /**
     * selected is the only mutable field; setSelected changes it after construction.
     */
    private boolean selected;
    private final boolean exclusive;

    private final NoteConfig noteConfig;

    /**
     * Holds -1 and null values unless the key is "v".
     */
    private final long eId;
    private final long[] costCenterIds;
    private final String[] costCenterNames;
    private final long[] projectIds;
    private final String[] projectNames;

    private final String url;
    private final String whereToOpen;

    public PaymentMethod(final JSONObject paymentMethodJSON) throws JSONException {
        order = paymentMethodJSON.getInt("o");
        key = paymentMethodJSON.getString("s");
        name = paymentMethodJSON.getString("name");
        // A missing "selected" defaults to true, and a missing "exclusive" defaults to false.
        selected = paymentMethodJSON.optBoolean("selected", true);
        exclusive = paymentMethodJSON.optBoolean("exclusive");

        // Only key "v" requires a "corporate" object with eId, costCenters, projects, showNote,
        // noteMinLength and noteMaxLength. Any missing key throws JSONException.
        if (key.equals("v")) {
            final JSONObject corporateJSON = paymentMethodJSON.getJSONObject("corporate");

            eId = corporateJSON.getLong("eId");

            final Object[] costCentersArrs = populate(corporateJSON, "costCenters");
            costCenterIds = (long[]) costCentersArrs[0];
            costCenterNames = (String[]) costCentersArrs[1];

            final Object[] projectsArrs = populate(corporateJSON, "projects");
            projectIds = (long[]) projectsArrs[0];
            projectNames = (String[]) projectsArrs[1];

            noteConfig = new NoteConfig(
                    corporateJSON.getBoolean("showNote"),
                    corporateJSON.getInt("noteMinLength"),
                    corporateJSON.getInt("noteMaxLength")
            );
        } else {
            eId = -1;

            costCenterIds = null;
            costCenterNames = null;

            projectIds = null;
            projectNames = null;

            noteConfig = null;
        }

        // optString gives an empty string when the key is absent, so url and whereToOpen are
        // non-null after JSON parsing.
        url = paymentMethodJSON.optString("url");
        whereToOpen = paymentMethodJSON.optString("whereToOpen");
    }

    /**
     * Reads the layout from writeToParcel. First comes a boolean array {selected, exclusive,
     * isVoucher, showNote}. For "v" it then reads ints {order, costCenterCount, projectCount, min,
     * max}, longs {eId, costCenterIds..., projectIds...} and strings {key, name, url, whereToOpen,
     * costCenterNames..., projectNames...}. Otherwise it reads one int for order and four strings.
     */
    private PaymentMethod(final Parcel parcel) {
        String[] strArr = null;

        final boolean[] booleans = new boolean[4];
        parcel.readBooleanArray(booleans);
        selected = booleans[0];
        exclusive = booleans[1];

        final boolean isVoucher = booleans[2];
        if (isVoucher) {
            final int[] ints = new int[5];
            parcel.readIntArray(ints);

            order = ints[0];

            // The array sizes come from the counts just read. With 2 cost centers and 1 project,
            // the longs have length 4: eId at 0, cost centers at 1 to 2, project at 3.
            final long[] vTypeTmptempArr =
                    new long[1 + ints[1] + ints[2]];
            parcel.readLongArray(vTypeTmptempArr);

            eId = vTypeTmptempArr[0];
            costCenterIds = ArrayUtils.copyOfRange(vTypeTmptempArr, 1, 1 + ints[1]);
            projectIds = ArrayUtils.copyOfRange(vTypeTmptempArr, 1 + ints[1], 1 + ints[1] + ints[2]);

            // The four fixed strings come first, so the names start at index 4. With the same
            // counts the array has length 7: cost center names at 4 to 5 and the project name at
            // 6.
            strArr = new String[4 + ints[1] + ints[2]];
            parcel.readStringArray(strArr);
            costCenterNames = ArrayUtils.copyOfRange(strArr, 4, 4 + ints[1]);
            projectNames = ArrayUtils.copyOfRange(strArr, 4 + ints[1], 4 + ints[1] + ints[2]);

            noteConfig = new NoteConfig(
                    booleans[3],
                    ints[3],
                    ints[4]
            );
        } else {
            order = parcel.readInt();

            eId = -1;
            costCenterIds = null;
            costCenterNames = null;
            projectIds = null;
            projectNames = null;
            noteConfig = null;
        }

        // In the "v" branch strArr already holds the fixed strings. The other branch must still
        // read its four-string array here.
        if (strArr == null) {
            strArr = new String[4];
            parcel.readStringArray(strArr);
        }

        key = strArr[0];
        name = strArr[1];
        url = strArr[2];
        whereToOpen = strArr[3];
    }

    /**
     * Used only by Builder and stores every argument as given, with no check that the corporate
     * fields match the key.
     */
    private PaymentMethod(final int order,
                          final String key,
                          final String name,
                          final boolean selected,
                          final boolean exclusive,
                          final long eId,
                          final long[] costCenterIds,
                          final String[] costCenterNames,
                          final long[] projectIds,
                          final String[] projectNames,
                          final NoteConfig noteConfig,
                          final String url,
                          final String whereToOpen) {
        this.order = order;
        this.key = key;
        this.name = name;
        this.selected = selected;
        this.exclusive = exclusive;

        this.eId = eId;
        this.costCenterIds = costCenterIds;
        this.costCenterNames = costCenterNames;
        this.projectIds = projectIds;
        this.projectNames = projectNames;
        this.noteConfig = noteConfig;

        this.url = url;
        this.whereToOpen = whereToOpen;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * These getters check the key so that callers get -1 or null for any method other than "v".
     */
    public long getEmployeeId() {
        return key.equals("v") ? eId : -1;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * Strings.isNullOrEmpty treats both null and an empty url as having no url.
     */
    public boolean hasUrl() {
        return !Strings.isNullOrEmpty(url);
    }

    public String getUrl() {
        return url;
    }

    public long[] getCostCenterIds() {
        return key.equals("v") ? costCenterIds : null;
    }

    public String[] getCostCenterNames() {
        return key.equals("v") ? costCenterNames : null;
    }

    public long[] getProjectIds() {
        return key.equals("v") ? projectIds : null;
    }

    public String[] getProjectNames() {
        return key.equals("v") ? projectNames : null;
    }

    public NoteConfig getNoteConfig() {
        return key.equals("v") ? noteConfig : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PaymentMethod.class != o.getClass()) return false;

        @SuppressWarnings("all") final PaymentMethod that = (PaymentMethod) o;

        // Two "v" methods are equal only if their employee ids match. For other keys the key alone
        // decides, so names and orders are ignored.
        if (key.equals("v")) {
            return that.key.equals("v") && eId == that.eId;
        }

        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        // Adds the employee id's hash only for "v", which keeps equal objects with equal hashes,
        // since equals compares eId only for that key.
        result = result + (key.equals("v") ? Long.valueOf(eId).hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(PaymentMethod another) {
        // Returns 0 for equal methods first. Otherwise it orders by "o" ascending and breaks ties
        // by name. For example, orders 2 and 1 sort as 1 before 2, and two methods with order 3
        // sort alphabetically by name.
        if (equals(another)) return 0;

        if (order < another.order) return -1;
        else if (order == another.order) return name.compareTo(another.name);

        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        final boolean isVoucher = key.equals("v");
        // The short-circuit keeps noteConfig from being read when the key is not "v", because
        // noteConfig is null then.
        final boolean showNote = isVoucher && noteConfig.showNote;

        // Written in the same order the Parcel constructor reads it back
        dest.writeBooleanArray(new boolean[]{selected, exclusive, isVoucher, showNote});

        if (isVoucher) {
            // The two counts tell the Parcel constructor how to size and split the long and string
            // arrays that follow.
            dest.writeIntArray(new int[]{
                    order,
                    costCenterIds.length,
                    projectIds.length,
                    noteConfig.noteMinLength,
                    noteConfig.noteMaxLength
            });

            // A leading slot is reserved before the ids are appended and then filled with eId,
            // which puts eId at index 0 where the reader expects it.
            long[] longArr = new long[1];
            longArr = ArrayUtils.concat(longArr, costCenterIds, projectIds);
            longArr[0] = eId;
            dest.writeLongArray(longArr);

            // Four leading slots hold key, name, url and whereToOpen, followed by the cost center
            // names and then the project names.
            String[] strArr = new String[4];
            strArr = ArrayUtils.concat(strArr, costCenterNames, projectNames);
            strArr[0] = key;
            strArr[1] = name;
            strArr[2] = url;
            strArr[3] = whereToOpen;
            dest.writeStringArray(strArr);
        } else {
            dest.writeInt(order);
            dest.writeStringArray(new String[]{key, name, url, whereToOpen});
        }
    }

    /**
     * Note rules from the corporate JSON: whether to show a note and its minimum and maximum
     * length.
     */
    public static class NoteConfig {
        private final boolean showNote;
        private final int noteMinLength;
        private final int noteMaxLength;

        NoteConfig(final boolean showNote, final int noteMinLength, final int maxLength) {
            this.showNote = showNote;
            this.noteMinLength = noteMinLength;
            this.noteMaxLength = maxLength;
        }

        public boolean shouldShowNote() {
            return showNote;
        }

        public int getMinLength() {
            return noteMinLength;
        }

        public int getMaxLength() {
            return noteMaxLength;
        }
    }

    public enum WhereToOpen {
        WEBVIEW("webview");

        private String whereToOpen;

        WhereToOpen(final String whereToOpen) {
            this.whereToOpen = whereToOpen;
        }

        String whereToOpen() {
            return whereToOpen;
        }
    }

    /**
     * Compares this method's whereToOpen with the constant's value, ignoring case, using the
     * English locale so the result does not depend on the device locale. For example, "WebView"
     * matches WEBVIEW.
     */
    public boolean shouldOpenIn(final WhereToOpen whereToOpen) {
        return this.whereToOpen.toLowerCase(Locale.ENGLISH)
                .equals(Strings.nullToEmpty(whereToOpen.whereToOpen()).toLowerCase(Locale.ENGLISH));
    }
}
