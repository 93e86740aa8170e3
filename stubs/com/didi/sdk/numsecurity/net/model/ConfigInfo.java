// Stand-in for the number-privacy SDK's dialog texts from the server (kept under "new_config").
package com.didi.sdk.numsecurity.net.model;

public class ConfigInfo {
    public int sequence;
    public String modifyText1;
    public String modifyText2;
    public String guideText1;
    public String guideText2;
    public String guideText3;
}
