package com.didi.flp.data_structure;

/**
 * A stretch of "virtual road" between two network positions, with its heading in degrees.
 */
public class VirtualLink {
    public String linkId;
    public NetLocation sNode;
    public NetLocation eNode;
    public float direction = -1;
    public long timeStamp = -1;
}
