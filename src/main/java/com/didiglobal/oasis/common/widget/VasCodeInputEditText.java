/*
 * Edit text for one box of a code entry that reports each delete press to a listener instead of
 * editing its own text. It catches the press from hardware key events, from soft keyboards that
 * send key events, and from keyboards that delete with a text command on an empty box. While a
 * listener is set the delete is consumed here, so clearing this box or the previous one is up to
 * the listener. Without a listener, deletes behave as usual.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One box of the verification-code input: tells its listener when delete is pressed, also while
 * the box is empty (so the previous box can be cleared).
 */
public class VasCodeInputEditText extends AppCompatEditText {

    public interface OnDelKeyEventListener {
        void onDeleteClick(VasCodeInputEditText editText);
    }

    private OnDelKeyEventListener mDelKeyEventListener;

    public VasCodeInputEditText(Context context) {
        super(context);
    }

    public VasCodeInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VasCodeInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelKeyEventListener(OnDelKeyEventListener listener) {
        mDelKeyEventListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events dispatched to the view arrive here; returning true stops the default delete.
        if (keyCode == KeyEvent.KEYCODE_DEL && mDelKeyEventListener != null) {
            mDelKeyEventListener.onDeleteClick(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection base = super.onCreateInputConnection(outAttrs);
        if (base == null) {
            return null;
        }
        // Soft keyboards often bypass onKeyDown and talk through the input connection, so the
        // delete is also caught in this wrapper around the superclass connection.
        return new InputConnectionWrapper(base, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && mDelKeyEventListener != null) {
                    mDelKeyEventListener.onDeleteClick(VasCodeInputEditText.this);
                    return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Many keyboards delete by asking to remove one character before the cursor
                // instead of sending a key. On an empty box that request would do nothing, so it
                // becomes a delete key event, which reaches the listener through sendKeyEvent
                // above. Boxes that hold text keep the normal deletion.
                if (beforeLength == 1 && afterLength == 0 && length() == 0) {
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
