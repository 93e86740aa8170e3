/*
 * Exposes the page role publicly, which SugPageTemplateFragment reads from its arguments.
 */
package com.didiglobal.vamos.template.sugpage;

import com.didiglobal.vamos.template.common.ICommonTemplateView;

public interface ISugPageView extends ICommonTemplateView {
    int currentRole();
}
