/*
 * Base fragment contract that also exposes an ActionResponse.Action through getAction.
 */
package com.didi.unifylogin.base.view.ability;

import com.didi.unifylogin.base.net.pojo.response.ActionResponse;

public interface ILoginBaseFillerFragment extends ILoginBaseFragment {

    ActionResponse.Action getAction();
}
