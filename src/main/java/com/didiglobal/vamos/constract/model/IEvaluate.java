/*
 * Contract for objects that hold an EvaluateModel and let callers replace or read it.
 */
package com.didiglobal.vamos.constract.model;

public interface IEvaluate {

    void setEvaluate(EvaluateModel evaluate);
    EvaluateModel getEvaluateModel();
}
