/*
 * Contract for language-keyed date patterns: a tag such as "en-US" goes in, and a format string
 * comes out.
 */
package com.didi.localization.date;

public interface IDateTemplate {
    String provideFormat(String language);
}
