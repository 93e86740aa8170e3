// Stand-in for the native navigation engine's SWIG proxy (a host that can't be had): a vector of unsigned 64-bit ids.
package com.fenrano.navigation.jni.swig;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class LongList {
  private final List<BigInteger> values = new ArrayList<>();

  public LongList() {
  }

  public long size() {
    return values.size();
  }

  public BigInteger get(int i) {
    return values.get(i);
  }

  public void add(BigInteger value) {
    values.add(value);
  }
}
