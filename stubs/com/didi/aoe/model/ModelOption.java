// Stand-in for the maker's on-device inference SDK (AoE): a model to load: its tag, where it comes from and whether its files are there.
package com.didi.aoe.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelOption implements Parcelable {
    private String tag;
    private String modelDir;
    private String source;
    private boolean contained;

    public ModelOption(String tag, String modelDir, String source, boolean contained) {
        this.tag = tag;
        this.modelDir = modelDir;
        this.source = source;
        this.contained = contained;
    }

    protected ModelOption(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readByte() != 0);
    }

    public String getTag() {
        return tag;
    }

    public String getModelDir() {
        return modelDir;
    }

    /** Source.INSTALLED (shipped in the assets) or Source.UPDATED (downloaded). */
    public String getSource() {
        return source;
    }

    /** True when the model's files are present. */
    public boolean isContained() {
        return contained;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(modelDir);
        dest.writeString(source);
        dest.writeByte((byte) (contained ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModelOption> CREATOR = new Creator<ModelOption>() {
        @Override
        public ModelOption createFromParcel(Parcel in) {
            return new ModelOption(in);
        }

        @Override
        public ModelOption[] newArray(int size) {
            return new ModelOption[size];
        }
    };
}
