/*
 * Builds the airport pick-up panel. It inflates one layout, shows a wheel of pick-up point names
 * and a popup list of terminals, and sends user choices onward: wheel and terminal picks go to the
 * list listener, and confirm clicks go to the presenter. The presenter fills the panel through the
 * setters. The wheel holds only display names, so positions and name lookups are the sole link
 * back to the point data. A flight-number input is built lazily by showFlightView, and the
 * keyboard watcher it starts is closed by destory.
 */
package com.didi.component.pudo.impl.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
 * One instance acts as the click listener for both confirm buttons, so onClick tells them apart by
 * view id.
 */
public class PudoView implements View.OnClickListener, IPudoView {

    private TextView mSelectTerminalButton;

    private ImageView mSelectTerminalImage;

    private TextView mPudoTitle;

    private TextView mPudoTitleTips;

    private Wheel mPointList;

    private TextView mWarningTv;

    private PopupSelectView mTerminalListLayout;

    private LinearLayout mPudoListLayout;

    private TextView mConfirmButton;

    private TextView mConfirmNewButton;

    private LinearLayout mLayout;

    private IPudoView.PudoViewListListener mPudoViewListListener;

    private AbsPudoPresenter mPresenter;

    private PudoGuideView mPudoGuideView;

    private LinearLayout mPudoContentLayout;

    private KeyboardHeightProvider mKeyHeightProvider;

    private LinearLayout mPudoTitleTipsLayout;

    private View mRootView;

    private Context mContext;

    private EditText mEtFlight;

    private TextView mTvLimit;

    /**
     * Used here only to build the counter text, so typing "AB12" shows "4/10".
     */
    private final static int MAX_FLIGHT_TEXT_LENGTH = 10;

    private ViewStub mFlightStub;

    //暂时解决EditText 滑动冲突
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the flight input has focus, a touch on the wheel or the root clears that focus
            // and consumes the event. Losing focus hides the keyboard through the focus listener,
            // and because the event is consumed that touch does not also scroll the wheel.
            if (mEtFlight != null && mEtFlight.isFocused()) {
                mEtFlight.clearFocus();
                return true;
            }
            return false;
        }
    };

    public PudoView(Context context, ViewGroup rootView) {
        // The context is kept for later keyboard work: the input method service and the Activity
        // check in showFlightView.
        mContext = context;
        initViews(context, rootView);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsPudoPresenter presenter) {
        mPresenter = presenter;
    }

    private void initViews(Context context, ViewGroup rootView) {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // getView() to the hierarchy itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.global_pudo_layout, rootView, false);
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
        // Theme lookups can throw. Each failure is reported to OmegaSDK and the buttons keep the
        // colours and backgrounds from the layout.
        try {
            ColorStateList csl = ContextCompat.getColorStateList(context, DidiThemeManager.getIns()
                    .getResPicker(context).getResIdByTheme(R.attr.submit_btn_text_color_selector));
            mConfirmButton.setTextColor(csl);
            mConfirmNewButton.setTextColor(csl);
        } catch (Exception e) {
            OmegaSDK.trackError("comp-pudo", e);
        }
        try {
            mConfirmButton.setBackground(DidiThemeManager.getIns().getResPicker(context)
                    .getDrawable(R.attr.submit_btn_bg_selector));
            mConfirmNewButton.setBackground(DidiThemeManager.getIns().getResPicker(context)
                    .getDrawable(R.attr.submit_btn_bg_new_selector));
        } catch (Exception e) {
            OmegaSDK.trackError("comp-pudo", e);
        }
        // Only the original button starts visible. Both buttons share the same click path and
        // enabled state.
        mConfirmNewButton.setVisibility(View.GONE);
        mConfirmButton.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        mConfirmButton.setOnClickListener(this);
        mConfirmNewButton.setOnClickListener(this);
        // The wheel reports a position, not a point. The position indexes the name list set by
        // setPonitItems, which follows the order of pickPoints.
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
        // The wheel and the root share one touch listener, so touching either one ends
        // flight-number editing.
        mPointList.setOnTouchListener(mTouchListener);
        mRootView.setOnTouchListener(mTouchListener);
    }

    @Override
    public void setPonitItems(AirPortPickUpModel.Result airPortPickUpModel) {
        if (null != mPointList) {
            // The wheel gets display names only, so wheel position i matches pickPoints index i.
            mPointList.setData(RpcPoiToList(airPortPickUpModel));
        }
    }

    @Override
    public void setTerminalItems(AirPortPickUpModel airPortPickUpModel) {
        if (airPortPickUpModel == null || airPortPickUpModel.result == null) {
            return;
        }
        List<PopupSelectModel> items = new ArrayList<>();
        // Each result becomes one popup item keyed by its area id and name, in list order, so the
        // index passed to onTerminalSelected matches the position in result.
        for (AirPortPickUpModel.Result result : airPortPickUpModel.result) {
            items.add(new PopupSelectModel(result.areaInfo.id, result.areaInfo.name));
        }
        mTerminalListLayout.setItems(items);
    }

    @Override
    public void setSelectedPoint(RpcPoi rpcPoi) {
        // The point is matched by display name, and the first equal entry wins. If "Gate 3" sits
        // at index 2 the wheel jumps there. If no entry matches, the result is -1 and the current
        // selection stays.
        int selectedIndex = findPointListIndexByName(rpcPoi.base_info.displayname);
        if (null != mPointList && selectedIndex >= 0) {
            mPointList.setSelectedIndex(selectedIndex);
        }
    }

    @Override
    public void setSelectedTerminal(String id) {
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setSelectedId(id);
        }
    }

    @Override
    public void setTerminalListVisibility(int visibility) {
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setVisibility(visibility);
            // The popup's items are refreshed each time it becomes visible, so items set while it
            // was hidden are shown.
            if (visibility == View.VISIBLE) {
                mTerminalListLayout.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setPointListVisibility(int visibility) {
        if (mPudoListLayout != null) {
            mPudoListLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setSelectTerminalButtonVisibility(int visibility) {
        if (mSelectTerminalButton != null && mSelectTerminalImage != null) {
            mSelectTerminalButton.setVisibility(visibility);
            mSelectTerminalImage.setVisibility(visibility);
        }
    }

    @Override
    public void setWarningText(String text) {
        // Null or empty text hides the warning. Otherwise the text is set first and then a
        // GlobalRichInfo built from the same string is bound to the view.
        if (TextUtils.isEmpty(text)) {
            mWarningTv.setVisibility(View.GONE);
        } else {
            mWarningTv.setVisibility(View.VISIBLE);
            mWarningTv.setText(text);
            GlobalRichInfo info = new GlobalRichInfo();
            info.setInfo(text);

            info.bindTextView(mWarningTv);
        }
    }

    @Override
    public void setPudoListTitle(String title) {
        if (mPudoTitle != null) {
            mPudoTitle.setText(title);
        }
    }

    @Override
    public void setTerminalListTitle(String title) {
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setTitle(title);
        }
    }

    @Override
    public void setPudoViewListListener(PudoViewListListener pudoViewListListener) {
        // The popup callbacks read the field at click time, so a later call that swaps the
        // listener takes effect without rebuilding them.
        mPudoViewListListener = pudoViewListListener;
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setOnPopupSelectListClickListener(new PopupSelectView.OnPopupSelectListClickListener() {
                @Override
                public void onItemClick(int index) {
                    if (mPudoViewListListener != null) {
                        mPudoViewListListener.onTerminalSelected(index);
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
        if (mTerminalListLayout != null) {
            mTerminalListLayout.setMaxHeight(maxHeight);
        }
    }

    @Override
    public void setPudoTitleTipsVisibility(int visibility) {
        if (mPudoTitleTipsLayout != null) {
            mPudoTitleTipsLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setPudoGuideVisibility(int visibility) {
        if (mPudoGuideView != null) {
            mPudoGuideView.setVisibility(visibility);
        }
    }

    @Override
    public void setPudoContentVisibility(int visibility) {
        if (mPudoContentLayout != null) {
            mPudoContentLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setPudoGuideMessage(String title, String subTitle, String link, String jumUrl) {
        if (mPudoGuideView != null) {
            mPudoGuideView.setTitle(title);
            mPudoGuideView.setSubTitle(subTitle);
            mPudoGuideView.setLink(link);
            // An empty jump URL returns early, so the click URL from an earlier call stays on the
            // guide view.
            if (TextUtils.isEmpty(jumUrl)) {
                return;
            }
            mPudoGuideView.setClickUrl(jumUrl);
        }
    }

    @Override
    public void setFenceCardView(View titleTipsView) {
        //此函数不需要
    }

    @Override
    public String getPudoGuideLink() {
        // Returns null when the guide view is missing from the layout.
        String link = null;
        if (mPudoGuideView != null) {
            link = mPudoGuideView.getLink();
        }
        return link;
    }

    @Override
    public void setPudoTitleTips(CharSequence text) {
        // Empty text is ignored, so the previous tips text stays on screen.
        if (mPudoTitleTips == null || TextUtils.isEmpty(text)) {
            return;
        }
        mPudoTitleTips.setText(text);
    }

    @Override
    public void setConfirmButtonEnable(boolean enabled) {
        // Both buttons are toggled together whichever one is visible, so switching buttons keeps
        // the state in step.
        if (mConfirmButton != null) {
            mConfirmButton.setEnabled(enabled);
        }
        if (mConfirmNewButton != null) {
            mConfirmNewButton.setEnabled(enabled);
        }
    }

    private List<String> RpcPoiToList(AirPortPickUpModel.Result result) {
        List<RpcPoi> rpcPois = result.pickPoints;
        List<String> strings = new ArrayList<>();
        // Maps each pick point to its display name in order. These strings are all the wheel
        // stores.
        for (RpcPoi rpcPoi : rpcPois) {
            strings.add(rpcPoi.base_info.displayname);
        }
        return strings;
    }

    private int findPointListIndexByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        // A linear scan over the wheel's current names. It returns -1 for an empty name, an empty
        // or null list, or no match.
        final List<String> data = mPointList.getData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (name.equals(data.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        // Only the two confirm buttons reach the presenter, and nothing is sent while no presenter
        // is set.
        if (v.getId() == R.id.pudo_send_button || v.getId() == R.id.pudo_send_new_button) {
            if (null != mPresenter) {
                mPresenter.onSendButtonClick();
            }
        }
    }

    //开启航班号
    @Override
    public void showFlightView() {
        // A second call returns here. The ViewStub can inflate only once, and the listeners and
        // keyboard provider would otherwise be added again.
        if (mEtFlight != null) {
            return;
        }
        mFlightStub.inflate();
        // These views exist only after the stub is inflated, so they are looked up from the root
        // here and not in initViews.
        mTvLimit = (TextView) mRootView.findViewById(R.id.tv_flight_text_limit);
        mEtFlight = (EditText) mRootView.findViewById(R.id.et_pudo_flight_input);
        mEtFlight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onFlightTextChanged(s);
            }
        });
        //处理回车事件
        mEtFlight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key event is consumed so it has no effect in the input. Editor actions
                // that arrive without a key event return false and keep default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        mEtFlight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is lost through the touch listener or hideFlightInput. In both cases the
                // soft keyboard is hidden here.
                if (!hasFocus) {
                    hideFlightInputInternal();
                }
            }
        });
        // KeyboardHeightProvider needs an Activity. With any other context no provider is made,
        // the keyboard closing does not clear focus, and destory has nothing to close.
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
        if (mEtFlight == null) {
            return "";
        }
        // Before showFlightView, and whenever the field is empty, the caller gets "" rather than
        // null.
        String text = mEtFlight.getText().toString();
        return TextUtil.isEmpty(text) ? "" : text;
    }

    private void onFlightTextChanged(Editable s) {
        // The counter shows the current length against the limit, so 7 characters gives "7/10".
        String text = String.format("%d/%d", s.length(), MAX_FLIGHT_TEXT_LENGTH);
        mTvLimit.setText(text);
    }

    private void doKeyboardHeightChanged(int height) {
        GLog.i("keyboardHeightChanged height:" + height);
        // A height under 40dp is taken as the keyboard being closed, for example under 120px at
        // density 3. Focus is then cleared so the input matches the keyboard state.
        if (height < UiUtils.dip2px(mContext, 40.0F)) {
            hideFlightInput();
        }
    }

    private void hideFlightInputInternal() {
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the flight input's window token. It is reached only from the focus listener, which
        // exists only after inflation.
        imm.hideSoftInputFromWindow(mEtFlight.getWindowToken(), 0);
    }

    @Override
    public void hideFlightInput() {
        if (mEtFlight != null) {
            // Clearing focus fires the focus listener, which hides the soft keyboard. Before the
            // input is shown this does nothing.
            mEtFlight.clearFocus();
        }
    }

    @Override
    public void destory() {
        // Closes the provider started in showFlightView. It is null if the flight view was never
        // shown or the context was not an Activity.
        if (mKeyHeightProvider != null) {
            mKeyHeightProvider.close();
        }
    }

    @Override
    public void setGuideListener(View.OnClickListener onClickListener) {
        // Passes the listener straight to the guide view, which decides when to call it.
        mPudoGuideView.setListener(onClickListener);
    }
}
