/*
 * A code entry row with one character per box. The constructor reads the length, input type and
 * box sizes from XML attributes, shrinks first the margins and then the box width until the row
 * fits the screen, and inflates one square edit box per character. A watcher on each box keeps it
 * to one character, moves focus forward and, once every box holds text, passes the joined string
 * to the completion listener. getCode, clearCode and the delete handling all work on the same box
 * list.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.component.common.util.UIUtils;
import com.didi.passenger.R;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.global.common.com.UiUtils;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class VasCodeInputView extends LinearLayout {

    private static final String TAG = "VasCodeInputView";

    private static final int DEFAULT_CODE_LENGTH = 4;

    /**
     * Boxes in left-to-right order; a box's position here is the index its watcher uses. It stays
     * null if initView gives up because the width shrank to zero, and getCodeView checks for that.
     */
    private List<VasCodeInputEditText> codes;

    private final Context context;
    private final int codeLength;
    private final int inputType;
    private int       boxWidth;
    private int       boxMargin;
    private InputCompleteListener inputCompleteListener;
    private ClearCodeListener clearCodeListener;

    public void setInputCompleteListener(
            InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public void setClearCodeListener(ClearCodeListener clearCodeListener) {
        this.clearCodeListener = clearCodeListener;
    }

    public VasCodeInputView(Context context) {
        this(context, null);
    }

    public VasCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VasCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.VasCodeInputView);
        // styleable indices: 4 code length, 0 input type, 3 box width, 2 box margin
        codeLength = arr.getInt(4, DEFAULT_CODE_LENGTH);
        inputType = arr.getInt(0,-1);
        boxWidth = arr.getDimensionPixelSize(3,getResources().getDimensionPixelOffset(com.quavaro.R.dimen.dp_50));
        // Halved because the margin is applied on both sides of each box, so neighbouring boxes
        // end up the attribute's full value apart.
        boxMargin = arr.getDimensionPixelSize(2,getResources().getDimensionPixelOffset(com.quavaro.R.dimen.dp_27))/2;
        arr.recycle();
        initView();
    }

    private void initView() {
        LinearLayout llCodeLayout = inflate(getContext(), com.quavaro.R.layout.vas_code_input_layout, this).findViewById(com.quavaro.R.id.ll_code_layout);
        int screenWidth = UIUtils.getScreenWidth(context);
        // For example, 4 boxes of 150px with a 40px margin (20px each side) give 4 * (150 + 40) = 760px.
        int contentWidth = (boxWidth + 2 * boxMargin) * codeLength;
        if (contentWidth > screenWidth) {
            int minBoxMargin = UiUtils.dip2px(context,10);
            // First pass shrinks the margin 10 pixels at a time. Take a 720px screen, 150px boxes,
            // a 20px margin, 4 boxes and dip2px giving 20 for the minimum: 760 > 720 drops the
            // margin to 10 and the width to 680, which fits.
            while (boxMargin >= minBoxMargin && contentWidth > screenWidth) {
                boxMargin = boxMargin - 10;
                contentWidth = (boxWidth + 2 * boxMargin) * codeLength;
            }
            // If the margin fell below the minimum, it is put back to the minimum and the boxes
            // shrink instead. Continuing the example, a margin of 20 gives 600 + 160 = 760, so the
            // box width drops to 140, giving 560 + 160 = 720, which no longer exceeds the screen.
            if (boxMargin < minBoxMargin) {
                boxMargin = minBoxMargin;
                contentWidth = boxWidth * codeLength;
                int marginTotalWidth = boxMargin * 2 * codeLength;
                while (boxWidth > 0 && contentWidth + marginTotalWidth > screenWidth) {
                    boxWidth = boxWidth - 10;
                    contentWidth = boxWidth * codeLength;
                    marginTotalWidth = boxMargin * 2 * codeLength;
                }
            }
        }

        // If the boxes shrank to zero or below, no boxes are created and the row stays empty.
        if (boxWidth <= 0) {
            return;
        }

        codes = new ArrayList<>();
        for (int i = 0; i < codeLength; i++) {
            llCodeLayout.addView(initEditText(i, codes, boxWidth));
        }
    }

    private View initEditText(int index, List<VasCodeInputEditText> codes, int boxWidth) {
        View codeView = inflate(context, com.quavaro.R.layout.vas_code_edit_layout, null);
        VasCodeInputEditText codeEditText = codeView.findViewById(com.quavaro.R.id.et_code);
        codeEditText.setContentDescription("s" + index);
        LayoutParams layoutParams = (LayoutParams) codeEditText.getLayoutParams();
        layoutParams.width = boxWidth;
        layoutParams.height = boxWidth;
        layoutParams.setMargins(boxMargin,0, boxMargin,0);
        codeEditText.setVisibility(VISIBLE);
        codeEditText.setInputType(inputType);
        codeEditText.addTextChangedListener(new CodeTextChangedListener(index));
        // Backspace on an already empty box steps back to the previous one. On a filled box,
        // normal deletion empties that box instead.
        codeEditText.setDelKeyEventListener(new VasCodeInputEditText.OnDelKeyEventListener() {
            @Override
            public void onDeleteClick(VasCodeInputEditText editText) {
                if (TextUtils.isEmpty(editText.getText())) {
                    moveToForward(editText);
                }
            }
        });
        codes.add(codeEditText);
        return codeView;
    }

    private class CodeTextChangedListener extends LoginTextWatcher {

        int index;

        public CodeTextChangedListener(int index) {
            this.index = index;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            SystemUtils.log(Log.DEBUG, TAG, "afterTextChanged: " + editable.toString(), null, "com.didiglobal.oasis.common.widget.VasCodeInputView$CodeTextChangedListener", 206);
            if (index < 0 || index > codes.size()) {
                return;
            }
            // The background is refreshed before the empty check, so a box that was just cleared
            // drops back to the unfilled drawable.
            resetEditTextBg(index);
            if (TextUtil.isEmpty(editable.toString())) {
                return;
            }
            // A caret at position 1 means the new character went in front of the old one.
            boolean editByTyping = codes.get(index).getSelectionStart() == 1;
            // Keeps one character, the newest. For a box holding 5, typing 7 after it gives 57
            // with the caret at 2, so the last character is kept; typing 7 before it gives 75 with
            // the caret at 1, so the first is kept. The replace runs this watcher again with a
            // single character, which takes the else branch.
            if (editable.length() > 1) {
                editable.replace(0, editable.length(), editable.toString(),
                        editByTyping ? 0 : editable.length() - 1,
                        editByTyping ? 1 : editable.length());
            } else {
                // The last box keeps focus. Completion is checked after every single-character
                // entry, so changing any box while all are full fires the listener again.
                if (index + 1 < codes.size()) {
                    codes.get(index + 1).requestFocus();
                }
                checkComplete();
            }
        }
    }

    public String getCode() {
        StringBuilder sb = new StringBuilder();
        for (EditText editText : codes) {
            sb.append(editText.getText().toString());
        }
        return sb.toString();
    }

    private boolean isCodeReady(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString());
    }

    private void checkComplete() {
        for (EditText editText : codes) {
            if (!isCodeReady(editText)) {
                return;
            }
        }
        SystemUtils.log(Log.INFO, TAG, "checkComplete: ", null, "com.didiglobal.oasis.common.widget.VasCodeInputView", 150);
        if (inputCompleteListener != null) {
            inputCompleteListener.onInputComplete(getCode());
        }
    }

    /**
     * Each setText runs that box's watcher, which resets the background and stops at the empty
     * check, so clearing never triggers completion. Focus returns to the first box before the
     * clear listener runs.
     */
    public void clearCode() {
        for (EditText codeView : codes) {
            codeView.setText("");
        }
        codes.get(0).requestFocus();
        if (clearCodeListener != null) {
            clearCodeListener.onClearCode();
        }
    }

    public EditText getCodeView(int index) {
        if (codes == null) {
            return null;
        }
        if (index < 0 || index >= codes.size()) {
            return null;
        }
        return codes.get(index);
    }

    /**
     * Clears and focuses the previous box. The first box has no box before it, so nothing happens
     * there.
     */
    private void moveToForward(VasCodeInputEditText editText) {
        int index = codes.indexOf(editText);
        if (index > 0) {
            codes.get(index - 1).setText("");
            codes.get(index - 1).requestFocus();
        }
    }

    private void resetEditTextBg(int index) {
        EditText current = codes.get(index);
        current.setBackgroundResource(isCodeReady(current) ? com.quavaro.R.drawable.vas_verify_code_focused : com.quavaro.R.drawable.vas_verify_code_selector);
    }

    public interface InputCompleteListener {
        void onInputComplete(String inputCode);
    }

    public interface ClearCodeListener {
        void onClearCode();
    }
}
