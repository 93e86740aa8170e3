/*
 * Mutable holder for one cell's identity, radio type and signal readings; MNC, LAC and cell id
 * start at -1, the type at UNKNOWN, and the remaining fields at Java's zero defaults.
 */
package com.telvevan.common.tracesdk.data;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.CellInfo;

public class CellUnit {

    public int mMcc;
    public int mMnc = -1;
    public int mLac = -1;
    public int mCellId = -1;
    public int mPsc;
    public int mPci;
    public int mEarfcn;
    public boolean mIsRegistered = false;
    public CellInfo.CellType mCellType = CellInfo.CellType.UNKNOWN;
    public boolean mIsRoaming;
    public int mRsrp;
    public int mRssi;
    public int mRsrq;
    public int mRssnr;
    public int mLatitude;
    public int mLongitude;

    public CellUnit() {

    }
}
