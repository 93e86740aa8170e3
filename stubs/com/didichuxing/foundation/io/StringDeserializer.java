// Stand-in for the maker's RPC library: marker of the plain-text response deserializer named in @Deserialization.
package com.didichuxing.foundation.io;

public class StringDeserializer {
}
