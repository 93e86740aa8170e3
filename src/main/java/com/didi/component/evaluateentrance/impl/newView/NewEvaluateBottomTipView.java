/*
 * Shows the tip entrance strip below the evaluation card and opens the tip payment drawer from it.
 * setTipEntryView must run first. It stores the tip info, presenter and source that the click
 * listener and closeDrawer later read. It also picks either the tappable unpaid row (plain text
 * and arrow) or the paid row (highlighted amount, no arrow). Tapping the unpaid row builds a fresh
 * NewEvaluateTipPayDrawer and keeps it in payDrawer, so a later paid update or closeDrawer can
 * dismiss it. Exposure and click events are tracked only when the source string is non-empty.
 */
package com.didi.component.evaluateentrance.impl.newView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.ImageUtils;
import com.didi.component.evaluateentrance.AbsEvaluateEntrancePresenter;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

public class NewEvaluateBottomTipView extends FrameLayout {
    private Context mContext;
    private AbsEvaluateEntrancePresenter mPresenter;

    private FrameLayout tipUnpayView;
    private ImageView tipUnpayIcon;
    private TextView tipUnPayText;
    private ImageView rightArrow;
    private LinearLayout tipPayedView;
    private ImageView tipPayedIcon;
    private TextView tipPayedText;
    /**
     * Last tip info passed to setTipEntryView; while it is null, a tap on the unpaid row does
     * nothing.
     */
    private CarTipInfo carTipInfo;
    /**
     * Drawer opened by the most recent tap; it is replaced on each tap and kept so it can be
     * dismissed from outside the click handler.
     */
    private NewEvaluateTipPayDrawer payDrawer;
    /**
     * Card type label passed on to the drawer and used as the tracking source; an empty string
     * means no tracking events are sent.
     */
    private String tipShowSource = "";

    public NewEvaluateBottomTipView(Context context) {
        super(context);
        init(context);
    }

    public NewEvaluateBottomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewEvaluateBottomTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and are looked up through the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.global_new_evaluate_bottom_tip_layout, this, true);
        tipUnpayView = view.findViewById(R.id.tip_unpay_entrance);
        tipUnpayIcon = view.findViewById(R.id.tip_unpay_dollar_icon);
        tipUnPayText = view.findViewById(R.id.tip_unpay_text);
        tipPayedView = view.findViewById(R.id.tip_payed_entrance);
        tipPayedIcon = view.findViewById(R.id.tip_payed_dollar_icon);
        tipPayedText = view.findViewById(R.id.tip_payed_text);
        rightArrow = view.findViewById(R.id.tip_unpay_enter_icon);

        tipUnpayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (carTipInfo == null) {
                    return;
                }
                if (!tipShowSource.isEmpty()) {
                    GlobalOmegaUtils.trackEvent("ibt_gp_tipentrance_btn_ck", "source", tipShowSource);
                }
                // A new drawer is built on every tap, using the presenter, tip info and source
                // stored by the latest setTipEntryView call.
                payDrawer = new NewEvaluateTipPayDrawer(context, mPresenter, carTipInfo, tipShowSource);
                payDrawer.show();
            }
        });
    }

    public void setTipEntryView(CarTipInfo carTipInfo, AbsEvaluateEntrancePresenter presenter, String source) {
        // A null tip info leaves every field and visibility as it was, so the previous entry state
        // stays on screen.
        if (carTipInfo == null) {
            return;
        }
        String entryText = carTipInfo.entryText;
        String entryIcon = carTipInfo.entryIcon;
        this.mPresenter = presenter;
        this.carTipInfo = carTipInfo;
        this.tipShowSource = source;
        // An empty entry text hides the whole strip, but the fields above have already been
        // updated to the new values.
        if (!entryText.isEmpty()) {
            setVisibility(VISIBLE);
            if (!tipShowSource.isEmpty()) {
                // Exposure is tracked on every call that shows the strip, not only the first one.
                GlobalOmegaUtils.trackEvent("ibt_gp_tipentrance_view_sw", "source", tipShowSource);
            }
            // Once paid, only the paid row shows, with its text run through parseString to
            // highlight the amount. An open drawer is dismissed here without notifying the
            // presenter; only closeDrawer sends that notice.
            if (carTipInfo.isPay()) {
                tipPayedView.setVisibility(VISIBLE);
                tipUnpayView.setVisibility(GONE);
                tipPayedText.setText(parseString(entryText));
                rightArrow.setVisibility(GONE);
                ImageUtils.glideLoad(mContext, entryIcon, tipPayedIcon, R.drawable.global_new_evaluate_tips_icon);
                if (payDrawer != null && payDrawer.isShowing()) {
                    payDrawer.dismiss();
                }
            } else {
                tipUnpayView.setVisibility(VISIBLE);
                tipPayedView.setVisibility(GONE);
                tipUnPayText.setText(entryText);
                rightArrow.setVisibility(VISIBLE);
                ImageUtils.glideLoad(mContext, entryIcon, tipUnpayIcon, R.drawable.global_new_evaluate_tips_icon);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Colors the text between the first '{' and the first '}' and removes both braces. Example:
     * "Paid {$5} tip" gives lp 5 and rp 8, so the span first covers "{$5". Deleting index 5 shifts
     * the span to cover "$5", and the '}' now at index 7 is removed, giving "Paid $5 tip". The
     * text is returned unchanged with no span when a '{' sits at index 0, when a brace is missing,
     * or when '}' comes before '{'.
     */
    private SpannableStringBuilder parseString(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int lp = text.indexOf("{");
        int rp = text.indexOf("}");
        if (lp > 0 && rp > 0 && rp > lp) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.g_color_FF6F26)), text.indexOf("{"), text.indexOf("}"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.delete(lp, lp + 1);
            // The index is rp - 1 because the first deletion moved the closing brace one place
            // left.
            spannableStringBuilder.delete(rp - 1, rp);
        }
        return spannableStringBuilder;
    }

    /**
     * Acts only while the drawer is showing. After dismissing it, this reports the source and the
     * drawer's chosen tip string to the presenter. A drawer exists only after a tap, so
     * setTipEntryView has already set mPresenter by then.
     */
    public void closeDrawer() {
        if (payDrawer != null && payDrawer.isShowing()) {
            payDrawer.dismiss();
            mPresenter.tipPayClose(tipShowSource, payDrawer.getTips());
        }
    }
}
