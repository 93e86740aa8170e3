/*
 * Event holding a title and subtitle pair for a notice that service cannot be offered.
 */
package com.didiglobal.oasis.business.event;

public class UnableServiceEvent {
    public String title;
    public String subTitle;

    public UnableServiceEvent(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }
}
