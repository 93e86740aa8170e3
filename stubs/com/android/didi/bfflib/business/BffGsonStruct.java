// Stand-in for the maker's BFF request library: marker of the types parsed from BFF answers with Gson.
package com.android.didi.bfflib.business;

public interface BffGsonStruct {
}
