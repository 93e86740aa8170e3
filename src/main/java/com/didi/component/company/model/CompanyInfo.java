package com.didi.component.company.model;

/**
 * The company the form shows: id ("0" any company, "1" the default one), name, logo and line.
 */
public class CompanyInfo {
    public String companyId;
    public String companyName;
    public String companyIconUrl;
    public String companyDesc;
}
