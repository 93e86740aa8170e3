/*
 * Subclasses still have to implement onResume, onCreate and onDestroy, which stay abstract here.
 */
package com.didi.greatwall.protocol;

/**
 * 主题组件的基类，onPause/onStart/onStop 默认为空实现
 */
public abstract class AbsComponent implements ThemeComponent {

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

}
