/*
 * Callback that receives the text entered into an input field.
 */
package com.didi.global.globaluikit.callback;

public interface LEGOEditListener {
    void onInput(String inputContent);
}
