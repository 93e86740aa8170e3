/*
 * Bottom-anchored dialog for picking a time inside a departure window, with a title, a highlighted
 * message and two buttons. Callers fill a Builder and call create(), which makes the fragment,
 * stores the builder and applies the cancelable flag. The builder is read only when the view is
 * created. onCreateView inflates the layout and fills it from the builder; initTimerPicker bounds
 * the picker by the begin and end times; onStart stretches the window across the bottom of the
 * screen. Button listeners can read the choice through getSelectedTime().
 */
package com.didiglobal.vamos.comp.tripinfo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.didiglobal.oasis.common.utils.OasHighlightUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.widget.datepicker.time.DayHourMinutePicker;
import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;
import com.quavaro.R;

public class ConfirmPickPaxTimeDialog extends DialogFragment {

    private Builder mBuilder;
    DayHourMinutePicker timerPicker;

    /**
     * This is the only path that attaches a builder. An instance made with the no-arg constructor
     * keeps mBuilder null.
     */
    private static ConfirmPickPaxTimeDialog createInstance(Builder builder) {
        ConfirmPickPaxTimeDialog dialog = new ConfirmPickPaxTimeDialog();
        dialog.init(builder);
        return dialog;
    }

    private void init(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built. A theme of 0 tells
        // DialogFragment to use its default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.common_dialog_anim_style;
        }
        View root = inflater.inflate(R.layout.vas_set_pick_time_dialog, container, false /* attachToRoot */);
        initView(root);
        return root;
    }

    private void initView(View root) {
        TextView titleTextView = root.findViewById(R.id.tv_title);
        TextView descTextView = root.findViewById(R.id.tv_desc);
        timerPicker = root.findViewById(R.id.dmp_time_picker);
        TextView cancelButton = root.findViewById(R.id.btn_cancel);
        TextView confirmButton = root.findViewById(R.id.btn_confirm);

        // Without a builder the views keep their layout defaults and the picker is left
        // unconfigured.
        if (mBuilder == null) {
            return;
        }
        if (!TextUtils.isEmpty(mBuilder.mTitle)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(mBuilder.mTitle);
        }
        if (!TextUtils.isEmpty(mBuilder.mMessage)) {
            descTextView.setVisibility(View.VISIBLE);
            // toString() drops any spans in a styled CharSequence before the text is passed to
            // OasHighlightUtil.highlight.
            descTextView.setText(OasHighlightUtil.highlight(getContext(), mBuilder.mMessage.toString()));
        }
        // An empty label keeps the button text defined in the layout.
        if (!TextUtils.isEmpty(mBuilder.mPositiveBtn)) {
            confirmButton.setText(mBuilder.mPositiveBtn);
        }
        if (!TextUtils.isEmpty(mBuilder.mNegativeBtn)) {
            cancelButton.setText(mBuilder.mNegativeBtn);
        }
        initTimerPicker(timerPicker);
        // Each listener is attached when it is set. A button without a listener gets no handler.
        if (mBuilder.mPositiveClickListener != null) {
            confirmButton.setOnClickListener(mBuilder.mPositiveClickListener);
        }
        if (mBuilder.mNegativeClickListener != null) {
            cancelButton.setOnClickListener(mBuilder.mNegativeClickListener);
        }
    }

    private void initTimerPicker(DayHourMinutePicker timerPicker) {
        TimeStrategy timeStrategy = new TimeStrategy();
        timeStrategy.setEarliestTime(mBuilder.mDepartureBeginTime);
        timeStrategy.setLatestTime(mBuilder.mDepartureEndTime);
        // The step is the stored driver timer interval divided by 60 with integer division: 900
        // gives 15 and 90 gives 1.
        timeStrategy.setMinuteDelta(OasSPUtil.getDriverTimerInterval(getContext()) / 60);
        timerPicker.setTimeStategy(timeStrategy);
        // Preselects the earliest allowed time. An unset begin time stays 0, both as the lower
        // bound and as the initial value.
        timerPicker.setTime(mBuilder.mDepartureBeginTime);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // A transparent window background lets the layout's own background show. The width is
            // set to the full display width in pixels, and BOTTOM gravity pins the dialog to the
            // bottom edge.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public long getSelectedTime() {
        // timerPicker is assigned in initView, so this works only after the view has been created;
        // before that the field is null.
        return timerPicker.getTimeInMillis();
    }

    public static class Builder {

        /**
         * Public mutable fields that the dialog reads directly. The dialog holds this builder by
         * reference, so changes made after create() but before the view is built still show up.
         */
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveBtn;
        public CharSequence mNegativeBtn;
        public View.OnClickListener mPositiveClickListener;
        public View.OnClickListener mNegativeClickListener;
        /**
         * Defaults to true. create() passes it to setCancelable, which controls dismissal by back
         * press and by touching outside the dialog.
         */
        public boolean mCancelable = true;
        public long mDepartureBeginTime;
        public long mDepartureEndTime;

        public final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence label, View.OnClickListener listener) {
            // Label and listener are set together. Nothing in the dialog dismisses it on a button
            // click, so a listener that should close it must call dismiss() itself.
            mPositiveBtn = label;
            mPositiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence label, View.OnClickListener listener) {
            mNegativeBtn = label;
            mNegativeClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * The begin and end times become the picker's earliest and latest bounds, and both are 0
         * when not set.
         */
        public Builder setDepartureBeginTime(long departureBeginTime) {
            mDepartureBeginTime = departureBeginTime;
            return this;
        }

        public Builder setDepartureEndTime(long departureEndTime) {
            mDepartureEndTime = departureEndTime;
            return this;
        }

        public ConfirmPickPaxTimeDialog create() {
            ConfirmPickPaxTimeDialog dialog = ConfirmPickPaxTimeDialog.createInstance(this);
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }

}
