// Stand-in for the maker's IM SDK: the title bar's message entrance; a click asks the callback whether the user is signed in.
package com.didi.beatles.im.access.exportUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class IMMessageEnterView extends FrameLayout {
    private IMEnterViewCallBack callBack;

    public IMMessageEnterView(Context context) {
        this(context, null);
    }

    public IMMessageEnterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMMessageEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IM stand-in has no message list to open, so a signed-in user stays here.
                if (callBack != null) {
                    callBack.isUserHasLogin();
                }
            }
        });
    }

    public void setIMEnterViewCallBack(IMEnterViewCallBack callBack) {
        this.callBack = callBack;
    }

    /** Reloads the unread state; the IM stand-in never has unread messages. */
    public void refresh() {
    }

    /** Clears the shown state after sign-out; nothing is shown without messages. */
    public void resetState() {
    }

    public interface IMEnterViewCallBack {
        boolean isUserHasLogin();
    }
}
