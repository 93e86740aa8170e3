/*
 * Adds resume, pause, start and stop callbacks to the base component lifecycle.
 */
package com.didi.greatwall.protocol;

/**
 * 用于主题的组件接口类
 */
public interface ThemeComponent extends Component {

    void onResume();

    void onPause();

    void onStart();

    void onStop();

}
