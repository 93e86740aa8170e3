package com.didi.travel.psnger.model.response;

import java.io.Serializable;

/** The server's texts of the cancel confirmation: title, messages and the two buttons. */
public class OperationCancelModel implements Serializable {
    public String subject;
    public String[] descList = new String[0];
    public String keepButton;
    public String cancelButton;
}
