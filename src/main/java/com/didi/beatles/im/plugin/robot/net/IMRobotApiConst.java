/*
 * Holds int operation-type codes for robot requests; the private constructor blocks instances.
 */
package com.didi.beatles.im.plugin.robot.net;

public class IMRobotApiConst {

    private IMRobotApiConst(){
    }

    public static final int OpTypeGetKua2Configure = 21;

    public static final int OpTypePullKua2PraiseList = 22;

    public static final int OpTypeUnlockKua2Robot = 23;

}
