// Stand-in for the maker's safety-toolkit SDK: marker of its Gson response deserializer named in @Deserialization (the RPC stand-in parses the answer into the callback's type).
package com.didi.safetoolkit.net;

public class SfGsonDeserializer<T> {
}
