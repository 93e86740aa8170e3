package com.didi.component.common.push.model;

import java.io.Serializable;

/**
 * The order service's push while the passenger waits for a driver ("expectation management"):
 * its state (duse_status 1 or 2 when in use), the scene and its countdown, how many drivers were
 * asked, an optional message to show (use_pmsg 1) and whether the wait is longer because of an
 * epidemic.
 */
public class ExpectationManagementModel implements Serializable {
    public int duse_status;
    public int scene;
    public int scene_countdown_time;
    public int driver_num;
    public int use_pmsg;
    public String pmsg;
    public int wait_time;
    public String oid_base64;
    /** 1: the epidemic lengthens the wait. */
    public int is_epidemic;

    public boolean isEpidemic() {
        return is_epidemic == 1;
    }
}
