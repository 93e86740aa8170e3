package com.didiglobal.vamos.comp.operationpanel.cancelreason.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cancel-reason page's content from the server: a title, a tip line under it and the
 * reasons to pick from.
 */
public class CancelReasonInfo implements Serializable {

    public String title;

    /** Tip text under the title. */
    public String context;

    public List<CRListModel> reason_list;

    /**
     * What happens after a reason is picked: the alert shown before the order is cancelled.
     */
    public static class CancelReasonOperation implements Serializable {
        public String title;
        public String content;
        public String confirm_text;
        public String cancel_text;
    }
}
