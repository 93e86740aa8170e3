// Stand-in for the maker's router: what a started request came to (routed or not, and to what).
package com.didi.drouter.router;

public class Result {
    private final Request request;
    private String target;
    private boolean routed;

    public Result(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /** Whether a route matched the request's URI. */
    public boolean isRouted() {
        return routed;
    }

    /** Class name of the page or handler routed to, or null. */
    public String getTarget() {
        return target;
    }

    void setTarget(String target) {
        this.target = target;
        this.routed = target != null;
    }
}
