package com.didi.flp;

import com.didi.flp.data_structure.FLPLocation;

/**
 * Receives the fused location provider's output.
 */
public interface FLPLocationListener {
    void onLocationChanged(FLPLocation location);

    void onLocationError(int errCode);
}
