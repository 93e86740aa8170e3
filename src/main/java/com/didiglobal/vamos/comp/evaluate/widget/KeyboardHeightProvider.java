/*
 * Measures the soft keyboard height with an invisible popup window. The popup has zero width, full
 * height and resize soft-input mode, so when the keyboard opens, the popup's visible display frame
 * shrinks. A global-layout listener then compares the frame's bottom with the activity content
 * bottom. The result is cached separately for portrait and landscape, and the observer is called
 * only when the value for the current orientation changes. Call start once the activity window is
 * attached and close when done. close drops the observer before dismissing.
 */
package com.didiglobal.vamos.comp.evaluate.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.quavaro.R;

public class KeyboardHeightProvider extends PopupWindow {

    private static final String TAG = "sample_KeyboardHeightProvider";

    private Activity activity;
    private View popupView;
    private View parentView;
    private KeyboardHeightObserver observer;

    private int keyboardPortraitHeight;
    private int keyboardLandscapeHeight;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        // The popup's content is inflated with no parent, and it is the view whose layout changes
        // are watched.
        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflator.inflate(R.layout.vas_evaluate_popupwindow, null, false);

        setContentView(popupView);

        // Resize mode plus input-method-needed make the popup's window shrink above the keyboard,
        // and that shrinking is what is measured.
        setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup invisible and untouchable, while full height lets its frame
        // span the screen down to the keyboard.
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                if (popupView != null) {
                    handleOnGlobalLayout();
                }
            }
        });

    }

    public void start() {

        try {
            // Showing needs the content view's window token, so calling start before the activity
            // window is attached silently does nothing. Calling it while already showing also does
            // nothing.
            if (!isShowing() && parentView.getWindowToken() != null) {
                // A transparent background drawable is set before showing.
                setBackgroundDrawable(new ColorDrawable(0));
                showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void close() {
        // The observer is cleared first, so layout passes during dismissal cannot trigger
        // callbacks.
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout() {

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getScreenOrientation();
        int keyboardHeight = 0;
        if (this.parentView != null && this.parentView.getBottom() > 0) {
            // For example, a content bottom of 1920 and a visible frame bottom of 1100 give a
            // keyboard height of 820. When the keyboard is closed the two are usually equal, which
            // gives 0.
            keyboardHeight = this.parentView.getBottom() - rect.bottom;
        } else {
            // Falls back to the display height when the content view has not been laid out yet,
            // because its bottom is then 0.
            Point outPoint = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(outPoint);
            keyboardHeight = outPoint.y - rect.bottom;
        }

        // Each orientation keeps its own last value, so after rotation the first differing
        // measurement for the new orientation is always reported.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (keyboardPortraitHeight != keyboardHeight) {
                keyboardPortraitHeight = keyboardHeight;
                notifyKeyboardHeightChanged(this.keyboardPortraitHeight, orientation);
            }
        }else{
            if (keyboardLandscapeHeight != keyboardHeight) {
                keyboardLandscapeHeight = keyboardHeight;
                notifyKeyboardHeightChanged(this.keyboardLandscapeHeight, orientation);
            }
        }

    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (this.observer != null) {
            this.observer.onKeyboardHeightChanged(height, orientation);
        }
    }

    /* Callback for keyboard height change
     */
    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int height, int orientation);
    }
}
