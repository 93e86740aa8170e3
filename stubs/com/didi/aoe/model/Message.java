// Stand-in for the maker's on-device inference SDK (AoE): one chunk of a request sent to the process service.
package com.didi.aoe.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    private final byte[] data;

    public Message(byte[] data) {
        this.data = data;
    }

    protected Message(Parcel in) {
        data = in.createByteArray();
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
