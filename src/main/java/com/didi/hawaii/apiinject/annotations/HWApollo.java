/*
 * Field marker kept only in class files, with a name and a description that both default to
 * placeholder strings.
 */
package com.didi.hawaii.apiinject.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 如果是开关类型的apollo，需要记录状态，且放在Toggle内
 * 实验类型的Apollo，不需要初始化在runtime需要统计时再调用
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface HWApollo {
    String name() default "no";

    String desc() default "no desc";
}
