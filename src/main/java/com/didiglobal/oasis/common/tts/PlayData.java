/*
 * Holds one playable item tagged by the DataType its constructor fixes; only the field matching
 * that type is set, and the others keep null or 0.
 */
package com.didiglobal.oasis.common.tts;

import java.io.File;
import java.util.List;

/**
 * One thing to play: a text to speak, a raw sound resource, voice bytes, a sound file or a list of
 * these.
 */
public class PlayData {

    /**
     * DATA_TYPE_LIST items hold further PlayData, which may themselves be lists.
     */
    public enum DataType {
        DATA_TYPE_TXT,
        DATA_TYPE_RAW,
        DATA_TYPE_BYTE,
        DATA_TYPE_FILE,
        DATA_TYPE_LIST
    }

    private final DataType mType;
    private String mText;
    private int mRawId;
    private byte[] mVoice;
    private File mFile;
    private List<PlayData> mList;

    public PlayData(String text) {
        mType = DataType.DATA_TYPE_TXT;
        mText = text;
    }

    public PlayData(int rawId) {
        mType = DataType.DATA_TYPE_RAW;
        mRawId = rawId;
    }

    public PlayData(byte[] voice) {
        mType = DataType.DATA_TYPE_BYTE;
        mVoice = voice;
    }

    public PlayData(File file) {
        mType = DataType.DATA_TYPE_FILE;
        mFile = file;
    }

    public PlayData(List<PlayData> list) {
        mType = DataType.DATA_TYPE_LIST;
        mList = list;
    }

    /**
     * Readers must switch on this first: for new PlayData("hi"), getRawId() is 0 and getFile() is
     * null.
     */
    public DataType getType() {
        return mType;
    }

    public String getText() {
        return mText;
    }

    public int getRawId() {
        return mRawId;
    }

    public byte[] getVoice() {
        return mVoice;
    }

    public File getFile() {
        return mFile;
    }

    public List<PlayData> getmList() {
        return mList;
    }
}
