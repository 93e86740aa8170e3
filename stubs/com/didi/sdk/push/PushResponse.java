// Stand-in for the maker's long-connection push client: something the connection delivers.
package com.didi.sdk.push;

public class PushResponse {
}
