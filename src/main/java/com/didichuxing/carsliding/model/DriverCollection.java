/*
 * Gives a list of Driver objects its own named type and adds nothing to it.
 */
package com.didichuxing.carsliding.model;

import java.util.ArrayList;

public class DriverCollection extends ArrayList<Driver> {
}
