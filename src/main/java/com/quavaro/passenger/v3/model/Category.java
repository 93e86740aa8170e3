/*
 * Holds one selectable category: display fields, ordering, availability text and an optional
 * estimated price, and carries it between Android components through a Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. Identity rests on id alone, since equals and hashCode ignore every other field: two
 * categories with the same id but different prices or selection compare equal.
 */
package com.quavaro.passenger.v3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavaro.data.model.EstimatedPrice;

public class Category implements Parcelable {

    public final String id;
    public final String name;
    public final int order;
    public final boolean selected;
    public final String iconUrl;
    public final int eta;
    public final int pricingLevel;
    public final String description;
    public final String disabledText;
    public final boolean enabled;
    /**
     * Unlike the final fields, the price and its loading flag can be replaced after construction,
     * and equals and hashCode never look at them.
     */
    public EstimatedPrice estimatedPrice;
    public boolean priceLoadingEnabled = false;

    public Category(String id, String name, int order, boolean selected, String iconUrl, int eta, int pricingLevel,
                    EstimatedPrice price, String description, String disabledText, boolean enabled, boolean isPriceLoadingEnabled) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.selected = selected;
        this.iconUrl = iconUrl;
        this.eta = eta;
        this.pricingLevel = pricingLevel;
        this.estimatedPrice = price;
        this.description = description;
        this.disabledText = disabledText;
        this.enabled = enabled;
        this.priceLoadingEnabled = isPriceLoadingEnabled;
    }

    /**
     * Reads in the same order writeToParcel writes; each boolean comes back from a byte, where any
     * non-zero value means true.
     */
    protected Category(Parcel in) {
        id = in.readString();
        name = in.readString();
        order = in.readInt();
        selected = in.readByte() != 0;
        iconUrl = in.readString();
        eta = in.readInt();
        pricingLevel = in.readInt();
        // Passing the EstimatedPrice class loader lets the nested Parcelable be rebuilt; a price
        // written as null reads back as null.
        estimatedPrice = in.readParcelable(EstimatedPrice.class.getClassLoader());
        description = in.readString();
        disabledText = in.readString();
        enabled = in.readByte() != 0;
        priceLoadingEnabled = in.readByte() != 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;

        // Null-safe comparison: two categories whose ids are both null are equal.
        if (id != null ? !id.equals(category.id) : category.id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating null ids as equal.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(order);
        // Each boolean is stored as a single byte, 1 or 0.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeInt(eta);
        dest.writeInt(pricingLevel);
        dest.writeParcelable(estimatedPrice, flags);
        dest.writeString(description);
        dest.writeString(disabledText);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (priceLoadingEnabled ? 1 : 0));
    }
}
