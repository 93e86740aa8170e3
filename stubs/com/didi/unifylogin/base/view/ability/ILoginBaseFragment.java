// Stand-in for the maker's sign-in SDK: a page of the sign-in flow.
package com.didi.unifylogin.base.view.ability;

public interface ILoginBaseFragment extends ILoginBaseView {
}
