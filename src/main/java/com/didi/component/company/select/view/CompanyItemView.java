/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.didi.component.company.select.view;

public class CompanyItemView {
}
