/*
 * Custom FrameLayout button that inflates a layout holding a text view and a Lottie loading
 * animation, reads size type, theme type, text, text color and text size from XML attributes, and
 * styles itself through the theme manager. The constructor must run obtainAttr before initView,
 * because initView reads the fields obtainAttr fills. setLoading switches between the label and a
 * looping animation: the text shrinks to half size and fades out, then the Lottie view appears.
 * Turning loading off cancels both animators and restores the saved size and alpha. The text view
 * carries the label, color, enabled state and an inner background, while the frame carries the
 * outer background and clickability.
 */
package com.didi.global.globaluikit.button;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.didi.theme.DidiThemeManager;
import com.didi.global.globaluikit.animation.GlobalUIKitAnimationFactory;
import com.didi.sdk.apm.SystemUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class GlobalUIKitButton extends FrameLayout {

    /**
     * 普通按钮 大按钮 次按钮 三个按钮
     */
    private final static int SECONDARY = 2;
    /**
     * OVERALL and SECTION are size-type values, while SECONDARY is a theme-type value; any other
     * theme, including the unset -1, is treated as the main theme.
     */
    private final static int SECTION = 1;
    private final static int OVERALL = 0;

    /**
     * 国际还是巴西
     */
    private final static int GLOBAL = 0;
    private final static int BRAZIL = 1;

    /**
     * 布局中的控件
     */
    private View mRootView;
    private FrameLayout mFrameLayoutRoot;
    private TextView mTextView;
    private LottieAnimationView mLottieAnimationView;

    /**
     * 点击变成动画  动画完成变为按钮
     */
    private boolean isLoading = false;

    /**
     * 按钮的尺寸大小 0 是 主按钮大尺寸 1是主按钮小尺寸
     */
    private int mButtonSizeType;
    /**
     * 按钮的主题：2是次主题，其他是主主题
     */
    private int mButtonThemeType;
    private String mButtonText;
    private ColorStateList mButtonTextColor;
    /**
     * Pixel size from XML, truncated to int; 0 means not set, and the size type then picks a
     * default.
     */
    private int mButtonTextSize;

    private Context mContext;

    /**
     * 开始加载动画前的字体大小
     */
    int currentTextSize = 0;

    /**
     * Kept so that setLoading(false) can cancel a load transition that is still running.
     */
    private ValueAnimator mTextSizeAnimator;
    private ObjectAnimator mTextDisappearAnimator;

    /**
     * xml中按钮尺寸类型参数
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface XMLButtonSizeTypeAttr {
    }

    /**
     * xml中按钮主题类型参数
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface XMLButtonThemeTypeAttr {
    }

    public GlobalUIKitButton(@NonNull Context context) {
        this(context, null);
    }

    public GlobalUIKitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context  上下文
     * @param attrs    参数
     * @param defStyle 默认
     */
    public GlobalUIKitButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        // Renders the whole button, including the Lottie child, through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        /**
         * 处理xml上的参数
         */
        obtainAttr(context, attrs);
        // Must follow obtainAttr, because initView reads the size, theme, text, color and text
        // size it stores.
        initView();
    }

    private void obtainAttr(@NonNull Context context, @Nullable AttributeSet attrs) {
        // With a null AttributeSet, as from the one-argument constructor, every value below falls
        // back to its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GlobalUIKitButton);
        // 未设置时为-1
        mButtonSizeType = typedArray.getInt(R.styleable.GlobalUIKitButton_button_size_type, -1);
        mButtonThemeType = typedArray.getInt(R.styleable.GlobalUIKitButton_button_theme_type, -1);
        mButtonText = typedArray.getString(R.styleable.GlobalUIKitButton_button_text);
        mButtonTextColor = typedArray.getColorStateList(R.styleable.GlobalUIKitButton_button_text_color);
        mButtonTextSize = (int) typedArray.getDimension(R.styleable.GlobalUIKitButton_button_text_size, 0);
        typedArray.recycle();

    }

    private void initView() {

        // Inflated without attaching, so the child lookups and styling finish before addView
        // places it under this frame.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.globaluikit_button_layout, this, false);

        mFrameLayoutRoot = mRootView.findViewById(R.id.globaluikit_btn_root);
        mTextView = mRootView.findViewById(R.id.globaluikit_btn_text);
        mLottieAnimationView = mRootView.findViewById(R.id.globaluikit_btn_lav);
        // Only the secondary theme replaces the animation; other themes keep whatever the layout
        // sets.
        if (mButtonThemeType == SECONDARY) {
            mLottieAnimationView.setAnimation(mContext.getResources().getString(R.string.button_loading_secondary_json));
        }
        // Loops until setLoading(false) cancels it.
        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);

        setButtonText(mButtonText);
        // Theme color is applied first, then the XML color if one was given, so an explicit color
        // overrides the theme.
        setButtonTextColorByTheme(mButtonThemeType);
        if (mButtonTextColor != null) {
            setButtonTextColor(mButtonTextColor);
        }
        setButtonTextSize();
        // Both background calls share one size/theme mapping; an unset size type (-1) is not
        // OVERALL and so gets the section drawable.
        setButtonBackgroundByTheme(mButtonSizeType, mButtonThemeType);


        /**
         * 设置全部可以点击
         */
        setClickable(true);

        /**
         * 设置按钮的背景样式
         */
        setRootViewBackgroundByTheme(mButtonSizeType, mButtonThemeType);

        addView(mRootView);

    }

    /**
     * 加载中的动画
     */
    public void setLoading(boolean loading) {
        // A call with the current state does nothing, so animations do not restart and the saved
        // text size is not overwritten by the shrunken one.
        if (isLoading == loading) {
            return;
        }

        SystemUtils.log(Log.DEBUG, "ButtonDev", "setLoading: isLoading " + isLoading + " loading " + loading, null, "android.util.Log", 201);

        if (loading) {

            /**
             * 字体的动画
             */
            currentTextSize = (int) mTextView.getTextSize();
            // Animates the text size in pixels from its current value to half over 500 ms, for
            // example 40 px down to 20 px, while currentTextSize keeps 40 for the restore.
            ValueAnimator valueAnimator =
                    ValueAnimator.ofInt(currentTextSize, currentTextSize / 2).setDuration(500);

            valueAnimator.setInterpolator(GlobalUIKitAnimationFactory.GlobalUIKitInterpolatorFactory.getInterpolator(GlobalUIKitAnimationFactory.InterpolatorType.EASY_OUT));

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int size = (Integer) animation.getAnimatedValue();
                    SystemUtils.log(Log.DEBUG, "ButtonDev", "onAnimationUpdate: size -> " + size, null, "android.util.Log", 214);
                    // Pixels match getTextSize, which returns pixels.
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            });

            valueAnimator.start();
            mTextSizeAnimator = valueAnimator;

            /**
             *  文字消失的动画
             */
            ObjectAnimator textDisappearObjectAnimator =
                    ObjectAnimator.ofFloat(mTextView, "alpha", 1, 0).setDuration(500);

            textDisappearObjectAnimator.setInterpolator(GlobalUIKitAnimationFactory.GlobalUIKitInterpolatorFactory.getInterpolator(GlobalUIKitAnimationFactory.InterpolatorType.EASY_OUT));

            textDisappearObjectAnimator.addListener(new Animator.AnimatorListener() {
                // Set on cancel because Android's Animator calls onAnimationEnd after
                // onAnimationCancel; without the flag, a cancelled fade would still show and start
                // the loading animation.
                private boolean mCancelled;

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mCancelled) {
                        return;
                    }
                    mLottieAnimationView.setVisibility(VISIBLE);
                    mLottieAnimationView.playAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mCancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            textDisappearObjectAnimator.start();
            mTextDisappearAnimator = textDisappearObjectAnimator;

            /**
             * 加载中不可点击
             */
            mTextView.setClickable(false);
            // Both the text view and the frame are made unclickable, so taps are ignored while
            // loading.
            setClickable(false);


        } else {


            // Cancelling mid-transition stops the size and fade changes, and the fade listener's
            // flag keeps the Lottie view from appearing.
            if (mTextSizeAnimator != null) {
                mTextSizeAnimator.cancel();
            }
            if (mTextDisappearAnimator != null) {
                mTextDisappearAnimator.cancel();
            }

            // The Lottie view is stopped and hidden only while it is running.
            if (mLottieAnimationView.isAnimating()) {
                mLottieAnimationView.cancelAnimation();
                mLottieAnimationView.setVisibility(GONE);
            }
            /**
             * 回到初始状态
             */
            mTextView.setClickable(true);
            setClickable(true);

            // This branch runs only after a loading start, so currentTextSize holds the pixel size
            // saved then; full alpha undoes the fade.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
            mTextView.setAlpha(1);
        }
        isLoading = loading;
    }

    /**
     * 按钮上的文字
     */
    public void setButtonText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    /**
     * 按钮文字颜色
     */
    public void setButtonTextColorByTheme(int theme) {

        // Color selectors are resolved from theme attributes through the theme manager's resource
        // picker for this view's context.
        if (theme == SECONDARY) {
            this.setButtonTextColor(DidiThemeManager.getIns().getResPicker(getContext()).getColorStateList(R.attr.global_secondary_button_text_color_selector));
        } else {
            this.setButtonTextColor(DidiThemeManager.getIns().getResPicker(getContext()).getColorStateList(R.attr.global_main_button_text_color_selector));
        }
    }

    public void setButtonTextColor(ColorStateList color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    /**
     * 按钮字体大小
     */
    public void setButtonTextSize() {
        if (mTextView != null) {
            // An XML size above 0 wins and is applied in pixels; otherwise OVERALL gets 20 sp and
            // SECTION 12 sp, since setTextSize(float) uses sp, and other size types keep the
            // layout's size.
            if (mButtonTextSize > 0) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonTextSize);
            } else {
                if (mButtonSizeType == OVERALL) {
                    mTextView.setTextSize(20);
                } else if (mButtonSizeType == SECTION) {
                    mTextView.setTextSize(12);
                }
            }
        }
    }

    /**
     * 设置按钮字体
     */
    public void setButtonTextSize(float size) {
        if (mTextView != null) {
            // Size is in sp, unlike the XML value, which is applied in pixels.
            mTextView.setTextSize(size);
        }
    }

    /**
     * 设置背景色
     */
    public void setRootViewBackgroundByTheme(int type, int theme) {
        // Sets the frame's own background; setButtonBackgroundByTheme picks the same attribute for
        // the text view.
        if (type == OVERALL) {
            if (theme == SECONDARY) {

                setBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_overall_secondary_button_selector));
            } else {

                setBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_overall_main_button_selector));
            }
        } else {
            if (theme == SECONDARY) {

                setBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_section_secondary_button_selector));
            } else {

                setBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_section_main_button_selector));
            }

        }
    }

    /**
     * 设置按钮的背景色
     */
    public void setButtonBackgroundByTheme(int type, int theme) {
        // Same size/theme choice as setRootViewBackgroundByTheme, but applied to the text view
        // through setButtonBackground.
        if (type == OVERALL) {
            if (theme == SECONDARY) {

                setButtonBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_overall_secondary_button_selector));
            } else {
                setButtonBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_overall_main_button_selector));
            }
        } else {
            if (theme == SECONDARY) {

                setButtonBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_section_secondary_button_selector));
            } else {
                setButtonBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_section_main_button_selector));
            }

        }
    }

    public void setButtonBackground(Drawable drawable) {
        if (mTextView != null) {
            mTextView.setBackground(drawable);
        }
    }


    /**
     * 设置按钮是否生效
     */
    public void setButtonEnable(boolean enabled) {
        if (mTextView != null) {
            // Only the text view's enabled state changes; the frame's clickability, which
            // setLoading controls, stays as it is.
            mTextView.setEnabled(enabled);
        }
    }
}
