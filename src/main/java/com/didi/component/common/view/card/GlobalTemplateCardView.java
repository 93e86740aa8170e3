/*
 * Inflates the card layout once and keeps its parts. setData then rebinds every part from a model,
 * so a reused view keeps nothing from an earlier model except a background. Texts and buttons show
 * only when non-empty, one image view is picked by type and sized from half its design pixels, and
 * caller views are moved into the two extension containers.
 */
package com.didi.component.common.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavaro.R;

/**
 * A card of the bottom panel drawn from a {@link GlobalTemplateCardModel}.
 */
public class GlobalTemplateCardView extends FrameLayout {

    private ImageView mLeftImage;
    private ImageView mRightImage;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mContent;
    private TextView mButton;
    private TextView mNewButton;
    private LinearLayout mBigExtends;
    private LinearLayout mSmallExtends;

    public GlobalTemplateCardView(Context context) {
        this(context, null);
    }

    /**
     * attachToRoot true makes the layout's views children of this frame. Each id below must exist
     * in that layout, or setData dereferences null.
     */
    public GlobalTemplateCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.global_template_card_view, this, true);
        mLeftImage = findViewById(R.id.global_template_card_left_image);
        mRightImage = findViewById(R.id.global_template_card_right_image);
        mTitle = findViewById(R.id.global_template_card_title);
        mSubTitle = findViewById(R.id.global_template_card_subtitle);
        mContent = findViewById(R.id.global_template_card_content);
        mButton = findViewById(R.id.global_template_card_btn);
        mNewButton = findViewById(R.id.global_template_card_new_btn);
        mBigExtends = findViewById(R.id.global_template_card_big_extends);
        mSmallExtends = findViewById(R.id.global_template_card_small_extends);
    }

    public void setData(GlobalTemplateCardModel model) {
        // A null model only hides the card; the parts keep what they were last bound to.
        if (model == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A value of 0 leaves the current background, including one set by an earlier model.
        if (model.cardBackGround != 0) {
            setBackgroundResource(model.cardBackGround);
        }
        GlobalTemplateCardModel.TextAreaModel text = model.textAreaModel;
        setText(mTitle, text == null ? null : text.maintTitleText);
        setText(mSubTitle, text == null ? null : text.subTitleText);
        setText(mContent, text == null ? null : text.contentText);
        // Resets to no limit when the model gives none, or a cap from an earlier model would stay;
        // 3 caps at three lines, and 0 or negative lifts the cap.
        if (text != null && text.contentMaxLines > 0) {
            mContent.setMaxLines(text.contentMaxLines);
        } else {
            mContent.setMaxLines(Integer.MAX_VALUE);
        }
        bindButton(mButton, model.btnModel == null ? null : model.btnModel.btnText,
                model.btnModel == null ? null : model.btnModel.listener);
        bindButton(mNewButton, model.newBtnModel == null ? null : model.newBtnModel.btnText,
                model.newBtnModel == null ? null : model.newBtnModel.listener);
        bindImage(model.imageModel);
        bindExtends(mSmallExtends, model.smallExtendsViewModel);
        setBigExtendsViewModel(model.bigExtendsViewModel);
    }

    /** The container of the views below the text. */
    public ViewGroup getBigExtendsContainer() {
        return mBigExtends;
    }

    public void setBigExtendsViewModel(GlobalTemplateCardModel.ExtendsViewModel model) {
        bindExtends(mBigExtends, model);
    }

    /**
     * The text is set before the visibility so that a null also clears an old text.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private static void bindButton(TextView button, String text, View.OnClickListener listener) {
        setText(button, text);
        // The listener is replaced every time, so null drops an earlier one.
        button.setOnClickListener(listener);
    }

    private void bindImage(GlobalTemplateCardModel.ImageModel image) {
        // Both are hidden first so a switch between right and left types leaves only one shown.
        mLeftImage.setVisibility(GONE);
        mRightImage.setVisibility(GONE);
        if (image == null) {
            return;
        }
        // Type 3 goes right; every other type, unknown ones too, goes left.
        ImageView target = image.type == 3 ? mRightImage : mLeftImage;
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // Width 128 at density 3 gives 128 × 3 / 2 = 192 pixels, that is 64dp, and the cast
        // truncates.
        lp.width = (int) (image.width * density / 2);
        lp.height = (int) (image.height * density / 2);
        target.setLayoutParams(lp);
        target.setVisibility(VISIBLE);
        // A url wins and the resource is its placeholder. With an empty url and resId 0, the view
        // is sized and shown but its drawable is left as it was.
        if (!TextUtils.isEmpty(image.url)) {
            Glide.with(getContext()).load(image.url).placeholder(image.resId).into(target);
        } else if (image.resId != 0) {
            try {
                target.setImageResource(image.resId);
            } catch (android.content.res.Resources.NotFoundException e) {
                // an id of the original app's resource table that this build does not have
                target.setVisibility(GONE);
            }
        }
    }

    private static void bindExtends(ViewGroup container, GlobalTemplateCardModel.ExtendsViewModel model) {
        // Clearing first keeps at most one caller view per container.
        container.removeAllViews();
        if (model == null || model.view == null) {
            container.setVisibility(GONE);
            return;
        }
        // addView rejects a view that still has a parent, so the view is taken from its old
        // container; this also lets it move between cards.
        if (model.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) model.view.getParent()).removeView(model.view);
        }
        if (model.layoutParams != null) {
            container.addView(model.view, model.layoutParams);
        } else {
            container.addView(model.view);
        }
        container.setVisibility(VISIBLE);
    }
}
