// Stand-in for the maker's security SDK: the host's side of the security SDK (a marker; the SDK asks nothing of it here).
package com.didi.security.wireless;

public interface ISecurityDispatcher {
}
