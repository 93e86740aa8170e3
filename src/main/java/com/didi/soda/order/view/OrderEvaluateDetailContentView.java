/*
 * Renders a read-only order evaluation: a score shown either as a face image or as a row of stars
 * with a tip text, a set of tag chips, and an optional comment. Every constructor calls init,
 * which inflates the layout into this view and caches the child views in fields, so the setters
 * can be used once construction is done. setScore picks face or star mode and passes the work to
 * setFaceView or setStarView. setTagList builds one styled chip per non-empty tag through
 * createCheckedTextView and hands the chips to the flow layout.
 */
package com.didi.soda.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nova.assembly.ui.flowlayout.NovaFlowLayout;
import com.didi.soda.customer.foundation.skin.SkinUtil;
import com.didi.soda.customer.foundation.util.CollectionsUtil;
import com.didi.soda.customer.foundation.util.CustomerSystemUtil;
import com.didi.soda.customer.foundation.util.ResourceHelper;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class OrderEvaluateDetailContentView extends FrameLayout {

    /**
     * Length of the star row, and the star count that turns every star and the tip into the brand
     * style.
     */
    private static final int MAX_STAR_COUNT = 5;

    private LinearLayout mStarContainer;
    private TextView mStarTip;
    private NovaFlowLayout mFlowLayout;
    private TextView mComment;
    private FrameLayout mCommentContainer;
    private ImageView mFaceIv;
    private TextView mFaceTip;

    public OrderEvaluateDetailContentView(Context context) {
        super(context);
        init();
    }

    public OrderEvaluateDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderEvaluateDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Scores below 100 are face ratings; from 100 on they are star ratings (score / 100 stars).
    public void setScore(int finalScore, String text) {
        // The other mode's views are hidden first, so a reused view never shows faces and stars
        // together.
        if (finalScore < 100) {
            mStarContainer.setVisibility(GONE);
            mStarTip.setVisibility(GONE);

            mFaceIv.setVisibility(VISIBLE);
            setFaceView(finalScore, text);
        } else {
            mFaceIv.setVisibility(GONE);
            mFaceTip.setVisibility(GONE);

            mStarContainer.setVisibility(VISIBLE);
            setStarView(finalScore, text);
        }
    }

    public void setComment(String comment) {
        // A null or empty comment hides the whole comment container, not only the text.
        if (!TextUtils.isEmpty(comment)) {
            mComment.setText(comment);
            mCommentContainer.setVisibility(VISIBLE);
        } else {
            mCommentContainer.setVisibility(GONE);
        }
    }

    public void setTagList(List<String> tagList) {
        // An empty tag list hides the flow layout and adds nothing.
        if (CollectionsUtil.isEmpty(tagList)) {
            mFlowLayout.setVisibility(GONE);
            return;
        }

        mFlowLayout.setVisibility(VISIBLE);
        List<View> tmpList = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            String s = tagList.get(i);
            // Empty strings are filtered out here, so createCheckedTextView never returns its null
            // result to this loop.
            if (!TextUtils.isEmpty(s)) {
                tmpList.add(createCheckedTextView(s));
            }
        }
        // Existing children of the flow layout are not cleared here, so each call adds its chips
        // to whatever it already holds.
        mFlowLayout.addView(tmpList);
    }

    private CheckedTextView createCheckedTextView(String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            return null;
        }
        CheckedTextView textView = new CheckedTextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.customer_24px));
        // The chip is capped at the screen width minus the 112px dimension; together with
        // single-line mode and the END ellipsize below, a long tag is cut off with an ellipsis
        // instead of wrapping.
        textView.setMaxWidth(CustomerSystemUtil.getScreenWidth(getContext()) - ResourceHelper.getDimensionPixelSize(R.dimen.customer_112px));
        textView.setSingleLine();
        textView.setTextColor(ResourceHelper.getColor(R.color.rf_color_gery_1_0_000000));
        textView.setBackground(getResources().getDrawable(R.drawable.customer_shape_evaluation_tag_background));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        int verticalPadding = ResourceHelper.getDimensionPixelSize(R.dimen.customer_18px);
        int horizontalPadding = ResourceHelper.getDimensionPixelSize(R.dimen.customer_24px);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        CustomerServiceManager.getService(IToolsService.class).setTypeface(textView, IToolsService.FontType.LIGHT);
        return textView;
    }

    private void init() {
        // With attachToRoot set to true, inflate returns this view, so all lookups below search
        // the inflated children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.customer_widget_evaluate_detail_score, this, true);
        mStarContainer = contentView.findViewById(R.id.customer_ll_star_container);
        mStarTip = contentView.findViewById(R.id.customer_star_tip);
        mFaceIv = contentView.findViewById(R.id.customer_iv_face_bg);
        mFaceTip = contentView.findViewById(R.id.customer_face_tip);

        mFlowLayout = contentView.findViewById(R.id.customer_nfl_order_evaluate_tag);
        mComment = contentView.findViewById(R.id.customer_evaluate_comment);
        mCommentContainer = contentView.findViewById(R.id.customer_evaluate_comment_container);
        mFlowLayout.setMaxRows(Integer.MAX_VALUE);

    }

    private void setStarView(int finalScore, String text) {
        // Integer division drops the remainder: 350 gives 3 stars and 599 gives 5.
        int star = finalScore / 100;
        if (!TextUtils.isEmpty(text)) {
            mStarTip.setText(text);
            mStarTip.setVisibility(VISIBLE);
        } else {
            mStarTip.setVisibility(GONE);
        }
        if (star == MAX_STAR_COUNT) {
            mStarTip.setTextColor(SkinUtil.getBrandPrimaryColor());
        } else {
            mStarTip.setTextColor(ResourceHelper.getColor(R.color.rf_color_gery_1_0_000000));
        }
        // The old stars are removed first, so calling setScore again rebuilds the row instead of
        // appending to it.
        mStarContainer.removeAllViews();
        for (int i = 1; i <= MAX_STAR_COUNT; i++) {
            ImageView imageView = new ImageView(getContext());
            // With exactly 5 stars, all five use the skin star. Otherwise, for star = 3, stars 1
            // to 3 are gray and 4 and 5 are hollow. For star = 6 or more, all five are gray,
            // because only a count of exactly 5 selects the skin star.
            if (star == MAX_STAR_COUNT) {
                imageView.setImageResource(R.drawable.customer_skin_ic_evaluation_star);
            } else if (i <= star) {
                imageView.setImageResource(R.drawable.customer_icon_evaluation_star_gray);
            } else {
                imageView.setImageResource(R.drawable.customer_icon_evaluation_star_hollow);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceHelper.getDimensionPixelSize(R.dimen.customer_66px), ResourceHelper.getDimensionPixelSize(R.dimen.customer_60px));

            // Only stars after the first get a left margin, so the spacing falls between stars and
            // not before the row.
            if (i > 1) {
                params.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.customer_44px);
            }
            imageView.setLayoutParams(params);
            mStarContainer.addView(imageView);
        }
    }

    private void setFaceView(int finalScore, String text) {
        // A score of 0 returns before any change, so the face image and tip keep whatever state
        // they had before; setScore has already made the image visible.
        if (finalScore == 0) {
            return;
        }
        // Only a score of 2 gets the bad-result face and gray tip; any other non-zero score below
        // 100, such as 1, gets the good-result face and the brand color.
        if (finalScore == 2) {
            mFaceTip.setTextColor(ResourceHelper.getColor(R.color.rf_color_gery_1_0_000000));
            mFaceIv.setImageResource(R.drawable.customer_evaluation_face_bad_result);
        } else {
            mFaceTip.setTextColor(SkinUtil.getBrandPrimaryColor());
            mFaceIv.setImageResource(R.drawable.customer_skin_evaluation_face_good_result);
        }
        if (!TextUtils.isEmpty(text)) {
            mFaceTip.setText(text);
            mFaceTip.setVisibility(VISIBLE);
        } else {
            mFaceTip.setVisibility(GONE);
        }
    }
}
