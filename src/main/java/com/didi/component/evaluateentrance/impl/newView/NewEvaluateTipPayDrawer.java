/*
 * Builds the bottom drawer where a rider picks a tip for the driver and submits it. onShowPrepare
 * reads the CarTipInfo given to the constructor and lays out one NewEvaluateTipsView per fee item
 * once the container has a width. It also wires the close and submit buttons. Option clicks share
 * state through mTipsBg (its visibility, x position and a tag holding the selected index), the
 * options' selected flags, and mTips. The last option may open TipInputPopWindow for a custom
 * amount. Submit passes mTips to the presenter's prePayTips, and getTips lets the bottom tip strip
 * report the choice when the drawer is closed from outside.
 */
package com.didi.component.evaluateentrance.impl.newView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.widget.CircleImageView;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.global.globalgenerickit.drawer.GGKAbsDrawer;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class NewEvaluateTipPayDrawer extends GGKAbsDrawer {

    private TextView mSubmitButton;
    private LinearLayout mTipsContainer;
    /**
     * Chosen amount as text, for example 5.0 becomes "5.0"; it stays empty until an option is
     * picked.
     */
    private String mTips = "";

    private Context mContext;
    private AbsEvaluateEntrancePresenter mPresenter;
    private CarTipInfo carTipInfo;
    private String tipShowSource = "";

    public NewEvaluateTipPayDrawer(Context context, AbsEvaluateEntrancePresenter presenter, CarTipInfo carTipInfo, String tipShowSource) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        this.carTipInfo = carTipInfo;
        this.tipShowSource = tipShowSource;
    }

    @Override
    protected boolean onShowPrepare() {
        // Without tip info nothing is built and false is returned.
        if (carTipInfo == null) {
            return false;
        }
        setBackPressedEnabled(true);
        mTipsContainer = (LinearLayout) findViewById(R.id.tips_container);
        final View mTipsBg = findViewById(R.id.tips_bg);
        final ImageView editIcon = (ImageView) findViewById(R.id.editIcon);
        mSubmitButton = (TextView) findViewById(R.id.submit_btn);

        // Options are built only when tips are shown, there is at least one fee item and the tip
        // is unpaid. Otherwise the header, the close button and the disabled submit button are
        // still set up, with no options.
        if (carTipInfo.isShow() && carTipInfo.feeItems != null && carTipInfo.feeItems.length > 0 && !carTipInfo.isPay()) {
            mTipsContainer.removeAllViews();
            // Posted so it runs after layout, when getWidth returns the real container width
            // instead of 0.
            mTipsContainer.post(new Runnable() {
                @Override
                public void run() {
                    // Width is split evenly, for example 900 px over 3 items gives 300 px each.
                    // The highlight background gets the same width so it covers exactly one
                    // option.
                    final int width = mTipsContainer.getWidth() / carTipInfo.feeItems.length;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTipsBg.getLayoutParams();
                    params.width = width;
                    for (int i = 0; i < carTipInfo.feeItems.length; i++) {
                        CarTipInfo.FeeItem feeItem = carTipInfo.feeItems[i];
                        final NewEvaluateTipsView view = new NewEvaluateTipsView(mContext);
                        // With customize on, the last item is the custom slot: it gets no currency
                        // prefix, and it takes a default label from resources when its text is
                        // empty.
                        if (carTipInfo.isShowCustomizeTip() && i == carTipInfo.feeItems.length - 1) {
                            if (feeItem.tipString.isEmpty()) {
                                feeItem.tipString = mContext.getString(R.string.GRider_starratePage_tip_options_other);
                            }
                        } else {
                            view.setCurrency(feeItem.currency);
                        }
                        view.setTips(feeItem.tipString, feeItem.tipNum);
                        mTipsContainer.addView(view);
                        view.setWidth(width);
                        // The click handler reads this stored index to find the option's position.
                        view.setIndex(i);
                        // The first option's divider is always hidden, which is why
                        // revertSelectedTipsViewLine never restores index 0.
                        if (i == 0) {
                            view.setLineVisibility(View.GONE);
                        } else {
                            view.setLineVisibility(View.VISIBLE);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                AutoTrackHelper.trackViewOnClick(v);
                                NewEvaluateTipsView currentView = (NewEvaluateTipsView) v;
                                int pos = currentView.getIndex();
                                // Tapping the selected option deselects it: the dividers around it
                                // come back, the highlight hides and submit is disabled, while
                                // mTips keeps its last value.
                                if (v.isSelected()) {
                                    if (mTipsBg.getTag() != null) {
                                        revertSelectedTipsViewLine((int) mTipsBg.getTag());
                                    }
                                    mTipsBg.setVisibility(View.GONE);
                                    v.setSelected(false);
                                    mSubmitButton.setEnabled(false);
                                } else {
                                    // A visible highlight means another option is selected, so it
                                    // is deselected and its dividers are restored before the new
                                    // selection.
                                    if (mTipsBg.getVisibility() == View.VISIBLE) {
                                        for (int i = 0; i < mTipsContainer.getChildCount(); i++) {
                                            View childAt = mTipsContainer.getChildAt(i);
                                            if ((childAt instanceof NewEvaluateTipsView) && (childAt.isSelected())) {
                                                childAt.setSelected(false);
                                            }
                                        }
                                        if (mTipsBg.getTag() != null) {
                                            revertSelectedTipsViewLine((int) mTipsBg.getTag());
                                        }
                                    }
                                    // The custom slot opens an input pop-up prefilled with its
                                    // current amount and text. The code after this block still
                                    // runs at once, so the slot is selected with its current
                                    // amount before the user confirms.
                                    if (carTipInfo.isShowCustomizeTip() && pos == carTipInfo.feeItems.length - 1) {
                                        View view = LayoutInflater.from(mContext).inflate(
                                                R.layout.global_evaluate_entrance_custom_tip, null
                                        );

                                        double tipNum_xxx = currentView.getTips();
                                        String tipString_xxx = currentView.getTipText();
                                        TipInputPopWindow tipInputWindow = new TipInputPopWindow(view,
                                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, mContext,
                                                carTipInfo, tipNum_xxx, tipString_xxx, new TipInputPopWindow.ConfirmButtonClickListener() {
                                            @Override
                                            public void confirmClick(String value, Double tips) {
                                                // A non-empty value records the new amount, updates
                                                // the slot's text and currency, shows the edit icon
                                                // and enables submit; an empty value only keeps the
                                                // slot highlighted.
                                                if (!value.isEmpty()) {
                                                    mTips = tips.toString();
                                                    mTipsBg.setX(v.getX());
                                                    ((NewEvaluateTipsView) v).setTips(value, tips);
                                                    ((NewEvaluateTipsView) v).setCurrency(carTipInfo.currency);
                                                    v.setSelected(true);
                                                    editIcon.setVisibility(View.VISIBLE);
                                                    mSubmitButton.setEnabled(true);
                                                } else {
                                                    mTipsBg.setX(v.getX());
                                                    v.setSelected(true);
                                                }
                                            }
                                        });
                                        tipInputWindow.show();
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("source", "tipentrance");
                                        // The tracking type is 0 when the slot has no amount yet
                                        // and 1 when it already holds one.
                                        if (tipNum_xxx == 0) {
                                            params.put("type", "0");
                                        } else {
                                            params.put("type", "1");
                                        }
                                        GlobalOmegaUtils.trackEvent("ibt_gp_starratecard_detai_tipmount_ck", params);
                                    }
                                    mTipsBg.setX(v.getX());
                                    v.setSelected(true);
                                    double tips = currentView.getTips();
                                    mTips = tips + "";
                                    // Hides the dividers at pos and pos + 1. Example with 3
                                    // options: picking 1 hides the dividers of children 1 and 2.
                                    // Picking 2 next restores 1 and 2 through the tag, then hides
                                    // 2 again, and there is no child 3 to touch.
                                    clearSelectedTipsViewLine(pos);
                                    // The tag stores the selected index for the next revert.
                                    mTipsBg.setTag(pos);

                                    // A zero amount, such as an unconfirmed custom slot, leaves
                                    // submit disabled.
                                    if (tips == 0) {
                                        mSubmitButton.setEnabled(false);
                                    } else {
                                        mSubmitButton.setEnabled(true);
                                    }
                                    mTipsBg.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            });
        }
        ImageView backView = (ImageView) findViewById(R.id.close_button);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Closing here only dismisses and tracks; it does not call the presenter's
                // tipPayClose.
                dismiss();
                if (!tipShowSource.isEmpty()) {
                    GlobalOmegaUtils.trackEvent("ibt_gp_tipentrance_close_ck", "source", tipShowSource);
                }
            }
        });
        CircleImageView headImage = (CircleImageView) findViewById(R.id.tip_pay_drawer_head_img);
        CarOrder carOrder = CarOrderHelper.getOrder();
        // With no current order the URL stays empty; the default avatar is set as both the
        // placeholder and the error image.
        String driverHeadUrl = "";
        if (carOrder != null) {
            driverHeadUrl = carOrder.carDriver.avatarUrl;
        }
        Glide.with(mContext)
                .asBitmap()
                .load(driverHeadUrl)
                .placeholder(R.drawable.global_driver_car_default_avatar)
                .error(R.drawable.global_driver_car_default_avatar).into(headImage);
        TextView title = (TextView) findViewById(R.id.tip_pay_drawer_title);
        // Title and subtitle are each hidden when their text is empty.
        if (!carTipInfo.title.isEmpty()) {
            title.setVisibility(View.VISIBLE);
            title.setText(carTipInfo.title);
        } else {
            title.setVisibility(View.GONE);
        }
        TextView subTitle = (TextView) findViewById(R.id.tip_pay_drawer_subtitle);
        if (!carTipInfo.tipSubTitle.isEmpty()) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(carTipInfo.tipSubTitle);
        } else {
            subTitle.setVisibility(View.GONE);
        }
        // Starts disabled; only a non-zero selection or a confirmed custom amount enables it.
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Sends the amount string exactly as stored when it was picked, for example "5.0".
                mPresenter.prePayTips(mTips);
            }
        });
        return true;
    }

    /**
     * Hides the divider lines at index and index + 1, skipping any index past the last child.
     */
    private void clearSelectedTipsViewLine(int index) {
        if (index < mTipsContainer.getChildCount()) {
            NewEvaluateTipsView view = (NewEvaluateTipsView) mTipsContainer.getChildAt(index);
            view.setLineVisibility(View.GONE);
        }
        if ((index + 1) < mTipsContainer.getChildCount()) {
            NewEvaluateTipsView view = (NewEvaluateTipsView) mTipsContainer.getChildAt(index + 1);
            view.setLineVisibility(View.GONE);
        }
    }

    /**
     * Reverses clearSelectedTipsViewLine, except at index 0, whose divider stays hidden from the
     * initial build.
     */
    private void revertSelectedTipsViewLine(int index) {
        if (index != 0) {
            if (index < mTipsContainer.getChildCount()) {
                NewEvaluateTipsView view = (NewEvaluateTipsView) mTipsContainer.getChildAt(index);
                view.setLineVisibility(View.VISIBLE);
            }
        }
        if ((index + 1) < mTipsContainer.getChildCount()) {
            NewEvaluateTipsView view = (NewEvaluateTipsView) mTipsContainer.getChildAt(index + 1);
            view.setLineVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getCustomView() {
        return R.layout.global_new_evaluate_tip_pay_drawer_layout;
    }

    /**
     * Read by NewEvaluateBottomTipView.closeDrawer to report the selected amount when the drawer
     * is closed from outside.
     */
    public String getTips() {
        return mTips;
    }
}
