/*
 * Mostly final description of one ride category (name, icon, ETA, pricing level and enabled
 * state), with a few mutable fields for price estimation and the confirmation screen. Instances
 * travel as Parcels, and the Parcel constructor reads fields in the same order writeToParcel
 * writes them. Identity rests only on id. Whether a redirect is present decides if the category is
 * REGULAR or FAKE, and a FAKE category takes its text from that redirect.
 */
package com.quavaro.passenger.v3.model.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavaro.data.model.ConfirmationScreen;
import com.quavaro.data.model.EstimatedPrice;

public class Category implements Parcelable {
    public final String id;
    public final String name;
    public final String description;
    public final String disabledText;
    public final String iconUrl;
    public final int order;
    public final boolean selected;
    public final int eta;
    public final int pricingLevel;
    public final boolean enabled;
    /**
     * Both constructors overwrite this false initializer, so it never decides the value.
     */
    public boolean priceLoadingEnabled = false;
    public EstimatedPrice estimatedPrice;
    private final String subtitle;
    private final Redirect redirect;
    public ConfirmationScreen confirmationScreen;

    public Category(final String id, final String name, final String subtitle, final int order, final boolean selected,
                    final String iconUrl, final int eta, final int pricingLevel,
                    final EstimatedPrice estimatedPrice, final String description, final String disabledText,
                    final boolean enabled,
                    final boolean priceLoadingEnabled, Redirect redirect, ConfirmationScreen confirmationScreen) {
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.order = order;
        this.selected = selected;
        this.iconUrl = iconUrl;
        this.eta = eta;
        this.pricingLevel = pricingLevel;
        this.estimatedPrice = estimatedPrice;
        this.description = description;
        this.disabledText = disabledText;
        this.enabled = enabled;
        this.priceLoadingEnabled = priceLoadingEnabled;
        this.redirect = redirect;
        this.confirmationScreen = confirmationScreen;
    }

    /**
     * Only id counts. Two categories with the same id but different names or prices are equal, and
     * so are two with null ids. The getClass check keeps a subclass instance from ever matching a
     * plain Category.
     */
    @Override
    public boolean equals(final Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (other == null || getClass() != other.getClass()) {
            result = false;
        } else {
            final Category category = (Category) other;
            result = id != null ? id.equals(category.id) : category.id == null;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes id alone so it stays consistent with equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeInt(order);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeInt(eta);
        dest.writeInt(pricingLevel);
        // Nested Parcelables pass on the caller's flags and may be null here. The reader restores
        // each one with its own class's loader.
        dest.writeParcelable(estimatedPrice, flags);
        dest.writeString(description);
        dest.writeString(disabledText);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (priceLoadingEnabled ? 1 : 0));
        dest.writeParcelable(redirect, flags);
        dest.writeParcelable(confirmationScreen, flags);
    }

    /**
     * Reads must follow writeToParcel's order field by field. The three byte flags decode any
     * nonzero value as true.
     */
    protected Category(final Parcel in) {
        id = in.readString();
        name = in.readString();
        subtitle = in.readString();
        order = in.readInt();
        selected = in.readByte() != 0;
        iconUrl = in.readString();
        eta = in.readInt();
        pricingLevel = in.readInt();
        estimatedPrice = in.readParcelable(EstimatedPrice.class.getClassLoader());
        description = in.readString();
        disabledText = in.readString();
        enabled = in.readByte() != 0;
        priceLoadingEnabled = in.readByte() != 0;
        redirect = in.readParcelable(Redirect.class.getClassLoader());
        confirmationScreen = in.readParcelable(ConfirmationScreen.class.getClassLoader());
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(final Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(final int size) {
            return new Category[size];
        }
    };

    /**
     * Returns FAKE exactly when a redirect is present, otherwise REGULAR.
     */
    public CategoryType getType() {
        return redirect != null ? CategoryType.FAKE : CategoryType.REGULAR;
    }

    /**
     * Needs a redirect, that is, getType() returning FAKE. With a null redirect this throws
     * NullPointerException.
     */
    public String getRedirectText() {
        return redirect.getText();
    }
}
