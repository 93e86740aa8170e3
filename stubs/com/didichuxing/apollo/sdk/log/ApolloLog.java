// Stand-in for the maker's toggle SDK: one usage record of a toggle, for its log upload.
package com.didichuxing.apollo.sdk.log;

public class ApolloLog {
    public String toggleName;
    public boolean allow;
}
