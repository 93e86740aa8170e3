package com.didi.dqr;

/**
 * Callback which is invoked when a possible result point (significant
 * point in the barcode image such as a corner) is found.
 */
public interface ResultPointCallback {

  /**
   * Called once per candidate point, and a candidate may not appear in the final result.
   */
  void foundPossibleResultPoint(ResultPoint point);

}
