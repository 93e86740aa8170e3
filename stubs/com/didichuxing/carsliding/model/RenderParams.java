// Stand-in for the maker's car-sliding SDK: what the car's sliding animation is rendered with, handed from the host to the serving scene (no caller reads a member of it).
package com.didichuxing.carsliding.model;

public class RenderParams {
}
