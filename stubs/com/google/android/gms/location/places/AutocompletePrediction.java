// Stand-in for Places' AutocompletePrediction as present under its shrunk name
// (com.google.android.gms.location.a.a): a() primary text, b() secondary text, c() place id.
package com.google.android.gms.location.a;

public interface a_2 {
    CharSequence a();

    CharSequence b();

    String c();
}
