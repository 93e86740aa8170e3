// Stand-in for the maker's toggle SDK: one error record, for its log upload.
package com.didichuxing.apollo.sdk.log;

public class ApolloErrorLog {
    public String message;
}
