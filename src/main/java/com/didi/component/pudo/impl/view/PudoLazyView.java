/*
 * Builds and drives a lazily inflated airport pickup/drop-off panel: a wheel of pickup point
 * names, a popup list of terminals, a warning line, title tips, a guide view, two confirm buttons
 * and an optional flight-number field. Most setters call inflate() first, so the base class
 * inflates the layout and onInflate binds every field and listener before the field is touched.
 * User actions flow outward: wheel, terminal and close events go to the PudoViewListListener, and
 * both send buttons go to the presenter. The flight field is inflated once from a ViewStub. Losing
 * focus, tapping elsewhere, or the keyboard height falling below 40dp all end in its focus being
 * cleared and the keyboard hidden. destory stops keyboard height tracking.
 */
package com.didi.component.pudo.impl.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.didi.theme.DidiThemeManager;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.util.GLog;
import com.didi.component.common.widget.KeyboardHeightProvider;
import com.didi.component.pudo.AbsPudoPresenter;
import com.didi.component.pudo.IPudoView;
import com.didi.map.global.model.AirPortPickUpModel;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.LazyInflateView;
import com.didi.sdk.view.popup.PopupSelectView;
import com.didi.sdk.view.popup.model.PopupSelectModel;
import com.didi.sdk.view.wheel.Wheel;
import com.didi.travel.psnger.model.response.GlobalRichInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 接送机组件 展示page
 */
public class PudoLazyView extends LazyInflateView implements View.OnClickListener, IPudoView {

    /**
     * Used only as the denominator of the flight counter text, so 3 typed characters show as
     * "3/10".
     */
    private static final int MAX_FLIGHT_TEXT_LENGTH = 10;

    private LinearLayout mLayout;
    /**
     * Holds pickup point display names in the same order as the model's pickPoints, so a wheel
     * position is also an index into that list.
     */
    private Wheel mPointList;
    /**
     * Popup terminal list; the positions it reports follow the order of pickUpModel.result passed
     * to setTerminalItems.
     */
    private PopupSelectView mTerminalListLayout;
    private LinearLayout mPudoListLayout;
    private TextView mWarningTv;
    private TextView mSelectTerminalButton;
    private ImageView mSelectTerminalImage;
    private TextView mPudoTitle;
    private TextView mPudoTitleTips;
    private LinearLayout mPudoTitleTipsLayout;
    private TextView mConfirmButton;

    /**
     * Second send button, hidden after inflation; it shares the click handler and enabled state of
     * mConfirmButton.
     */
    private TextView mConfirmNewButton;
    private PudoGuideView mPudoGuideView;
    private LinearLayout mPudoContentLayout;

    private Context mContext;
    private View mRootView;

    private PudoViewListListener mPudoViewListListener;
    private AbsPudoPresenter mPresenter;

    /**
     * Inflated only by showFlightView; until then mTvLimit and mEtFlight stay null, and that null
     * is what the flight methods and touch listener check.
     */
    private ViewStub mFlightStub;
    private TextView mTvLimit;
    private EditText mEtFlight;

    /**
     * Created only when the flight view is shown with an Activity context; released in destory.
     */
    private KeyboardHeightProvider mKeyHeightProvider;

    public PudoLazyView(Context context, ViewGroup viewGroup) {
        // The layout id is handed to the base class, which inflates it on the first inflate() call
        // and then calls onInflate.
        super(context, null, R.layout.global_pudo_layout);
        mContext = context;
    }

    @Override
    public View getView() {
        return getRealView();
    }

    @Override
    public void setPresenter(AbsPudoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onInflate(View view) {
        // All views must be bound before setListener runs, because it dereferences these fields
        // and mRootView.
        mRootView = view;
        mLayout = (LinearLayout) mRootView.findViewById(R.id.pudo_layout);
        mPointList = (Wheel) mRootView.findViewById(R.id.point_list);
        mTerminalListLayout = (PopupSelectView) mRootView.findViewById(R.id.terminal_list_layout);
        mPudoListLayout = (LinearLayout) mRootView.findViewById(R.id.pudo_list_layout);
        mSelectTerminalButton = (TextView) mRootView.findViewById(R.id.select_terminal_button);
        mSelectTerminalImage = (ImageView) mRootView.findViewById(R.id.select_terminal_img);
        mPudoTitle = (TextView) mRootView.findViewById(R.id.pudo_title);
        mWarningTv = (TextView) mRootView.findViewById(R.id.warning_tv);
        mPudoTitleTips = (TextView) mRootView.findViewById(R.id.pudo_title_tips);
        mPudoTitleTipsLayout = (LinearLayout) mRootView.findViewById(R.id.pudo_title_tips_layout);
        mConfirmButton = (TextView) mRootView.findViewById(R.id.pudo_send_button);
        mConfirmNewButton = (TextView) mRootView.findViewById(R.id.pudo_send_new_button);
        mPudoGuideView = (PudoGuideView) mRootView.findViewById(R.id.pudo_guide_view);
        mPudoContentLayout = (LinearLayout) mRootView.findViewById(R.id.pudo_content_layout);
        mFlightStub = (ViewStub) mRootView.findViewById(R.id.vs_pudo_flight);
        setListener();
        // Theme lookups are wrapped separately, so a failed text color does not stop the
        // backgrounds from being applied; a failure is only reported to tracking, and the layout
        // defaults stay.
        try {
            ColorStateList colorStateList = ContextCompat.getColorStateList(mContext, DidiThemeManager.getIns().getResPicker(mContext).getResIdByTheme(R.attr.submit_btn_text_color_selector));
            mConfirmButton.setTextColor(colorStateList);
            mConfirmNewButton.setTextColor(colorStateList);
        } catch (Exception e) {
            OmegaSDK.trackError("comp-pudo", e);
        }
        try {
            mConfirmButton.setBackground(DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.submit_btn_bg_selector));
            mConfirmNewButton.setBackground(DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.submit_btn_bg_new_selector));
        } catch (Exception e) {
            OmegaSDK.trackError("comp-pudo", e);
        }
        // Only the original send button starts visible.
        mConfirmNewButton.setVisibility(View.GONE);
        mConfirmButton.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        mConfirmButton.setOnClickListener(this);
        mConfirmNewButton.setOnClickListener(this);
        // The listener may still be null here; events before setPudoViewListListener are dropped.
        mPointList.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public void onItemChanged(int position) {
                if (mPudoViewListListener != null) {
                    mPudoViewListListener.onPointSelected(position);
                }
            }
        });
        mSelectTerminalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mPudoViewListListener != null) {
                    mPudoViewListListener.onSelectTerminalClick();
                }
            }
        });
        // Sharing one touch listener on the wheel and the root lets a tap outside the flight field
        // remove its focus.
        mPointList.setOnTouchListener(mTouchListener);
        mRootView.setOnTouchListener(mTouchListener);
    }

    @Override
    public void setPonitItems(AirPortPickUpModel.Result result) {
        // Inflating first guarantees mPointList is bound; result and its pickPoints must be
        // non-null, since RpcPoiToList dereferences them.
        super.inflate();
        if (mPointList != null) {
            mPointList.setData(RpcPoiToList(result));
        }
    }

    @Override
    public void setTerminalItems(AirPortPickUpModel pickUpModel) {
        super.inflate();
        // A null model or null result list leaves the existing terminal items in place.
        if (pickUpModel == null || pickUpModel.result == null) {
            return;
        }
        List<PopupSelectModel> terminals = new ArrayList<>();
        for (AirPortPickUpModel.Result result : pickUpModel.result) {
            // Every result needs a non-null areaInfo; list order sets the positions later passed
            // to onTerminalSelected.
            PopupSelectModel popupSelectModel = new PopupSelectModel(result.areaInfo.id, result.areaInfo.name);
            terminals.add(popupSelectModel);
        }
        mTerminalListLayout.setItems(terminals);
    }

    @Override
    public void setSelectedPoint(RpcPoi selectedPoint) {
        super.inflate();
        // Matching is by display name, so if two points share a name the first one wins; a result
        // of -1 leaves the wheel selection unchanged. selectedPoint and its base_info must be
        // non-null.
        final int selectedPointListIndex = findPointListIndexByName(selectedPoint.base_info.displayname);
        if (mPointList != null && selectedPointListIndex >= 0) {
            mPointList.setSelectedIndex(selectedPointListIndex);
        }
    }

    @Override
    public void setSelectedTerminal(String selectedTerminalId) {
        super.inflate();
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setSelectedId(selectedTerminalId);
        }
    }

    @Override
    public void setTerminalListVisibility(int visibility) {
        super.inflate();
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setVisibility(visibility);
            // The list is refreshed each time it becomes visible, so items set while it was hidden
            // are drawn.
            if (visibility == View.VISIBLE) {
                mTerminalListLayout.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setPointListVisibility(int visibility) {
        super.inflate();
        if (mPudoListLayout != null) {
            mPudoListLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setSelectTerminalButtonVisibility(int visibility) {
        super.inflate();
        // The button and its image are toggled together and only when both are bound.
        if (mSelectTerminalButton != null && mSelectTerminalImage != null) {
            mSelectTerminalButton.setVisibility(visibility);
            mSelectTerminalImage.setVisibility(visibility);
        }
    }

    @Override
    public void setWarningText(String warningText) {
        // Unlike the setters around it, this does not call inflate, so the layout must already
        // have been inflated.
        if (TextUtils.isEmpty(warningText)) {
            mWarningTv.setVisibility(View.GONE);
        } else {
            mWarningTv.setVisibility(View.VISIBLE);
            mWarningTv.setText(warningText);

            // After the plain setText, the same text is passed through GlobalRichInfo and bound to
            // the view again.
            GlobalRichInfo richInfo = new GlobalRichInfo();
            richInfo.setInfo(warningText);
            richInfo.bindTextView(mWarningTv);
        }
    }

    @Override
    public void setPudoListTitle(String title) {
        super.inflate();
        if (mPudoTitle != null) {
            mPudoTitle.setText(title);
        }
    }

    @Override
    public void setTerminalListTitle(String title) {
        super.inflate();
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setTitle(title);
        }
    }

    @Override
    public void setPudoViewListListener(PudoViewListListener listener) {
        super.inflate();
        // The popup callbacks read this field at click time, so a later call with a different
        // listener takes effect without registering the callbacks again.
        this.mPudoViewListListener = listener;
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setOnPopupSelectListClickListener(new PopupSelectView.OnPopupSelectListClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (mPudoViewListListener != null) {
                        mPudoViewListListener.onTerminalSelected(position);
                    }
                }

                @Override
                public void onCloseButtonClick() {
                    if (mPudoViewListListener != null) {
                        mPudoViewListListener.onCloseTerminalListClick();
                    }
                }
            });
        }

    }

    @Override
    public void setTerminalListMaxHeight(int maxHeight) {
        super.inflate();
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setMaxHeight(maxHeight);
        }
    }

    @Override
    public void setPudoTitleTipsVisibility(int visibility) {
        super.inflate();
        if (mPudoTitleTipsLayout != null) {
            mPudoTitleTipsLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setPudoGuideVisibility(int visibility) {
        super.inflate();
        if (mPudoGuideView != null) {
            mPudoGuideView.setVisibility(visibility);
        }
    }

    @Override
    public void setPudoContentVisibility(int visibility) {
        super.inflate();
        if (mPudoContentLayout != null) {
            mPudoContentLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setPudoGuideMessage(String subject, String title, String link,
                                    String clickUrl) {
        super.inflate();
        if (mPudoGuideView != null) {
            mPudoGuideView.setTitle(subject);
            mPudoGuideView.setSubTitle(title);
            mPudoGuideView.setLink(link);
            // An empty clickUrl returns early, leaving any click URL set by an earlier call in
            // place.
            if (TextUtils.isEmpty(clickUrl)) {
                return;
            }
            mPudoGuideView.setClickUrl(clickUrl);
        }
    }

    @Override
    public String getPudoGuideLink() {
        // Does not inflate; returns null if the layout has not been inflated yet.
        if (mPudoGuideView != null) {
            return mPudoGuideView.getLink();
        }
        return null;
    }

    @Override
    public void setPudoTitleTips(CharSequence tips) {
        super.inflate();
        // Empty tips are ignored, so the previous text stays visible.
        if (mPudoTitleTips != null && !TextUtils.isEmpty(tips)) {
            mPudoTitleTips.setText(tips);
        }
    }

    @Override
    public void setConfirmButtonEnable(boolean enable) {
        super.inflate();
        // Both send buttons always share the same enabled state.
        if (mConfirmButton != null) {
            mConfirmButton.setEnabled(enable);
        }
        if (mConfirmNewButton != null) {
            mConfirmNewButton.setEnabled(enable);
        }
    }

    /**
     * Produces one display name per pick point, keeping their order so wheel indices line up with
     * result.pickPoints.
     */
    private List<String> RpcPoiToList(AirPortPickUpModel.Result result) {
        List<String> list = new ArrayList<>();
        for (final RpcPoi item : result.pickPoints) {
            list.add(item.base_info.displayname);
        }
        return list;
    }

    /**
     * Linear search for the first exact match; returns -1 for an empty name, an empty or null
     * wheel list, or no match. For example, "Gate B" in ["Gate A", "Gate B"] gives 1.
     */
    private int findPointListIndexByName(String name) {
        int index = -1;
        if (!TextUtils.isEmpty(name)) {
            final List<String> list = mPointList.getData();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (name.equals(list.get(i))) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        // Both send buttons trigger the same presenter action; other ids are ignored.
        if (view.getId() == R.id.pudo_send_button || view.getId() == R.id.pudo_send_new_button) {
            if (mPresenter != null) {
                mPresenter.onSendButtonClick();
            }
        }
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // While the flight field has focus, the touch is consumed only to clear that focus,
            // which hides the keyboard through the focus listener. The wheel or root does not
            // react to that first tap, and otherwise returning false lets normal handling
            // continue.
            if (mEtFlight != null && mEtFlight.isFocused()) {
                mEtFlight.clearFocus();
                return true;
            }
            return false;
        }
    };

    @Override
    public void setFenceCardView(View cardView) {
    }

    @Override
    public void showFlightView() {
        // The non-null field makes repeated calls a no-op, so the stub is inflated only once.
        if (mEtFlight != null) {
            // 已经初始化过了，就不用再初始化了
            return;
        }

        // After inflation the stub is replaced by its layout, so the new views are found through
        // mRootView.
        mFlightStub.inflate();

        mTvLimit = (TextView) mRootView.findViewById(R.id.tv_flight_text_limit);
        mEtFlight = (EditText) mRootView.findViewById(R.id.et_pudo_flight_input);

        mEtFlight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onFlightTextChanged(editable);
            }
        });

        // Consumes only key events whose code is Enter; IME actions delivered with a null event
        // return false and get the default handling.
        mEtFlight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        // Every path that ends flight input clears focus, so this listener is the single place
        // that hides the keyboard.
        mEtFlight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideFlightInputInternal();
                }
            }
        });

        // Keyboard height tracking needs an Activity; with any other context, a closed keyboard
        // does not clear the field's focus.
        if (mContext instanceof Activity) {
            mKeyHeightProvider = new KeyboardHeightProvider((Activity) mContext);
            mKeyHeightProvider.setKeyboardHeightObserver(new KeyboardHeightProvider.KeyboardHeightObserver() {
                @Override
                public void onKeyboardHeightChanged(int height, int orientation) {
                    doKeyboardHeightChanged(height);
                }
            });
            mKeyHeightProvider.start();
        }
    }

    @Override
    public String getFlightText() {
        // Callers get an empty string, never null, whether the field was never shown or is empty.
        if (mEtFlight == null) {
            return "";
        }

        String flightText = mEtFlight.getText().toString();
        if (TextUtil.isEmpty(flightText)) {
            return "";
        }

        return flightText;
    }

    private void onFlightTextChanged(Editable editable) {
        // Shows the current length against the max, for example "AB123" gives "5/10".
        String text = String.format("%d/%d", editable.length(), MAX_FLIGHT_TEXT_LENGTH);
        mTvLimit.setText(text);
    }

    private void doKeyboardHeightChanged(int height) {
        // 当键盘的高度小于 40dp 时，就表示软键盘已经消失了
        GLog.i("keyboardHeightChanged height:" + height);
        // The threshold is 40dp converted to pixels; any smaller height is treated as the keyboard
        // being closed, and clearing focus then runs the focus listener.
        if (height < UiUtils.dip2px(mContext, 40)) {
            hideFlightInput();
        }
    }

    private void hideFlightInputInternal() {
        // Called only from the flight field's focus listener, so mEtFlight is non-null here.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtFlight.getWindowToken(), 0);
    }

    @Override
    public void hideFlightInput() {
        // Clearing focus fires the focus listener, which hides the soft keyboard.
        if (mEtFlight != null) {
            // 没有焦点了，自然键盘就会消失
            mEtFlight.clearFocus();
        }
    }

    @Override
    public void destory() {
        // The provider exists only if showFlightView ran with an Activity context.
        if (mKeyHeightProvider != null) {
            mKeyHeightProvider.close();
        }
    }

    @Override
    public void setGuideListener(View.OnClickListener listener) {
        // Does not inflate, so mPudoGuideView must already be bound by onInflate.
        mPudoGuideView.setListener(listener);
    }
}
