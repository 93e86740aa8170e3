// Stand-in for the maker's RPC library: marker of the Gson request serializer named in @Serialization.
package com.didichuxing.foundation.gson;

public class GsonSerializer {
}
