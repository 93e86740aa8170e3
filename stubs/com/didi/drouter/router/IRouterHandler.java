// Stand-in for the maker's router: code that a route runs instead of opening a page.
package com.didi.drouter.router;

public interface IRouterHandler {
    void handle(Request request, Result result);
}
