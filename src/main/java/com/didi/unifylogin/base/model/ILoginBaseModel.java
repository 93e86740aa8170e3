package com.didi.unifylogin.base.model;

/**
 * 步骤model基类
 */
public interface ILoginBaseModel {

}
