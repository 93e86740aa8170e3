/*
 * Annotation kept only in source. It lists the two allowed string values, idc and pii, for domain
 * service queries.
 */
package com.didiglobal.domainservice.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * domainService的查询参数
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SuffixType {
    // 查询idc数据库域名和pii数据库域名
    String IDC = "idc";
    String PII = "pii";
}
