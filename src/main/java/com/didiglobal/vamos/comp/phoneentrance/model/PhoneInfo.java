/*
 * Serializable holder for a phone number, its virtual flag and its availability.
 */
package com.didiglobal.vamos.comp.phoneentrance.model;

import java.io.Serializable;

public class  PhoneInfo implements Serializable {
    public String phoneNum;
    public boolean isVirtual;
    public boolean available;
}
