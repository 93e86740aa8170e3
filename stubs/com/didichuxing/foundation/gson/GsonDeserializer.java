// Stand-in for the maker's RPC library: marker of the Gson response deserializer named in @Deserialization (the answer is parsed into the callback's type).
package com.didichuxing.foundation.gson;

public class GsonDeserializer<T> {
}
