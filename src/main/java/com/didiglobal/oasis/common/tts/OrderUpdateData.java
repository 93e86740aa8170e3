/*
 * Carries an order update's play text, tip text and raw voice bytes; each starts null.
 */
package com.didiglobal.oasis.common.tts;

class OrderUpdateData {
    public PlayData mPlayText = null;
    public PlayData mTipText = null;
    public byte[] mVoiceData = null;
}
