package com.didi.travel.psnger.model.response;

import java.io.Serializable;

/**
 * One stop of a shared trip as the order service sends it: its kind (0 start, 1 pick-up, 2 via,
 * 3 end), whether it is passed (0 to come, 1 current, 2 passed), its title and text.
 */
public class TravelInfoMsg implements Serializable {
    public int type;
    public int status;
    public String title;
    public String content;
}
