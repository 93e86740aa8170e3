/*
 * Shows a countdown timer built from a "countdown_timer" JSON prop. shouldShow and bindProps both
 * parse that prop with Gson into a CountDownEntity; bindProps then picks the format and tick
 * interval, styles the digit views, cancels any running timer and starts a new one. Each tick of
 * the Android CountDownTimer calls setTimeLong, which formats the remaining milliseconds, splits
 * out the digit groups and writes them into the day, hour, minute and second views. The timer
 * lives in mCountDownTimer and is built lazily from mRemianTime and mCount, so both must be set
 * before getCountDownTimer runs. cancelIfNeed clears it on rebind and when the scope is destroyed.
 */
package com.didi.soda.customer.blocks.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.didi.app.nova.skeleton.ILive
import com.didi.app.nova.skeleton.IScopeLifecycle
import com.didi.app.nova.skeleton.ScopeContext
import com.didi.app.nova.support.util.DisplayUtils
import com.didi.soda.blocks.model.WidgetNodeModel
import com.didi.soda.blocks.widget.Buildable
import com.didi.soda.blocks.widget.WidgetNameMeta
import com.didi.soda.customer.foundation.rpc.entity.topgun.CountDownEntity
import com.didi.soda.customer.foundation.util.ResourceHelper
import com.didi.soda.customer.service.IToolsService
import com.didi.soda.customer.widget.countdown.DurationFormatUtils
import com.didi.soda.customer.widget.text.RichTextView
import com.didi.soda.home.topgun.widget.MidLineTextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavaro.R

/**
 * 渲染计时器能力
 */
@WidgetNameMeta(widgetName = "countdown_timer_v1")
class CountDownTimerWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), Buildable {

    companion object {
        /**
         * Used when the entity has no divider; this &em#-wrapped rich-text span is assigned as
         * text to the three divider RichTextViews.
         */
        const val DEFAULT_DIVIDER =
            "&em#{\"text\" : \":\", \"color\" : \"#FFFFFF\",\"size\":\"14\",\"weight\":\"1\"}&em#"
    }

    private lateinit var mTimerDesc: RichTextView
    private var mDividerString: String? = null
    /**
     * Duration in milliseconds for the next timer; it is read only when getCountDownTimer creates
     * one.
     */
    private var mRemianTime: Long = 0L
    /**
     * Null when no timer exists. While it is non-null, getCountDownTimer reuses it, so it must be
     * nulled before a new duration can take effect.
     */
    private var mCountDownTimer: CountDownTimer? = null
    private lateinit var mDividerDay: RichTextView
    private lateinit var mDividerHour: RichTextView
    private lateinit var mDividerMin: RichTextView
    //时间样式，默认为 HH：mm:ss
    private var mTimeStr = "HH:mm:ss"
    //更新频率
    private var mCount = 1000L

    private lateinit var mTvDay: MidLineTextView

    private lateinit var mTvHour: MidLineTextView

    private lateinit var mTvMin: MidLineTextView

    private lateinit var mTvSecond: MidLineTextView

    /**
     * cancelIfNeed clears this together with a running timer, so a listener kept across a rebind
     * has to be set after bindProps.
     */
    private var mCountTimeoutListener: (() -> Unit)? = null

    /**
     * Stays empty here and is exposed through getDynamicChildren.
     */
    private val dynamicChildren: HashMap<String, Buildable>
    private var mNodeModel: WidgetNodeModel? = null

    private var mScopeContext: ScopeContext? = null

    /**
     * initView runs first so that the lateinit views exist before any bind or tick touches them.
     */
    init {
        initView()
        dynamicChildren = HashMap()
    }

    override fun getDynamicChildren(): HashMap<String, Buildable> {
        return dynamicChildren
    }

    private fun initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        val timeWidgetView =
            LayoutInflater.from(context).inflate(R.layout.customer_widget_count_down_timer, this)
        mTimerDesc = timeWidgetView.findViewById(R.id.customer_tv_countdown_desc)

        mTvDay = timeWidgetView.findViewById(R.id.customer_home_tv_day)

        mTvHour = timeWidgetView.findViewById(R.id.customer_home_tv_hour)

        mTvMin = timeWidgetView.findViewById(R.id.customer_home_tv_min)

        mTvSecond = timeWidgetView.findViewById(R.id.customer_home_tv_second)

        mDividerDay = timeWidgetView.findViewById(R.id.customer_tv_divider_day)

        mDividerHour = timeWidgetView.findViewById(R.id.customer_tv_divider_hour)

        mDividerMin = timeWidgetView.findViewById(R.id.customer_tv_divider_min)

    }

    override fun getView(): View {
        return this
    }

    /**
     * Returns true only when the prop is a JsonObject whose time is non-null and above zero; a
     * missing or differently typed prop gives false.
     */
    override fun shouldShow(props: HashMap<String, Any>?): Boolean {
        val timeEntity =
            (props?.get("countdown_timer") as? JsonObject)?.let { Gson().fromJson(it, CountDownEntity::class.java) }
        val shouldShow = timeEntity?.time != null && timeEntity.time!! > 0
        return shouldShow

    }

    /**
     * Kept so bindProps can read "source_time" from the node's contextParams.
     */
    override fun setWidgetNode(widgetNode: WidgetNodeModel?) {
        mNodeModel = widgetNode
        super.setWidgetNode(widgetNode)
    }

    override fun setScopeContext(scopeContext: ScopeContext) {
        mScopeContext = scopeContext
        // Only onDestroy acts; cancelling there stops ticks from writing into views after the
        // scope ends.
        mScopeContext?.addObserver(object : IScopeLifecycle {
            override fun onCreate(live: ILive?) {
            }

            override fun onResume(live: ILive?) {
            }

            override fun onPause(live: ILive?) {
            }

            override fun onStop(live: ILive?) {
            }

            override fun onDestroy(live: ILive?) {
                cancelIfNeed()
            }

            override fun onStart(live: ILive?) {
            }
        })
    }

    override fun bindProps(props: HashMap<String, Any>?) {
        val timeEntity =
            (props?.get("countdown_timer") as? JsonObject)?.let { Gson().fromJson(it, CountDownEntity::class.java) }
        // This must run before start, because getCountDownTimer reads mCount and setTimeLong reads
        // mTimeStr.
        getTimeFormat(timeEntity?.style?.toString())

        mDividerString = timeEntity?.divider ?: DEFAULT_DIVIDER

        mTimerDesc.text = timeEntity?.countDownDesc?.toString() ?: ""

        val textcolor =
            parseColor(
                timeEntity?.textColor,
                R.color.rf_color_brands_1_100
            )

        val bgcolor =

            parseColor(
                timeEntity?.bgColor,
                R.color.rf_color_white_100_FFFFFF
            )

        // mutate gives a drawable separate from other users of the resource. The one mutated
        // instance is then shared by all four digit views.
        val bgDrawable =
            context.resources.getDrawable(
                R.drawable.customer_shape_bg_countdown_time_widget
            ).mutate() as GradientDrawable

        // Both gradient stops get the same colour, which produces a solid fill.
        bgDrawable.colors = intArrayOf(bgcolor, bgcolor)

        val textSize = timeEntity?.textSize?.toString() ?: "28"
        val textWeight = timeEntity?.textWeight?.toString() ?: "1"

        val time = timeEntity?.time?.toString()

        setTimeTextProperty(bgDrawable, textcolor, textSize, textWeight)
        // Cancelling first makes getCountDownTimer build a fresh timer with the new duration
        // instead of reusing the old one.
        cancelIfNeed()

        // source_time is compared with now to offset the server time. Example: a source_time 3000
        // ms in the past gives a gap of -3000, so a time of 60 starts at 57000 ms. A missing or
        // non-Long value gives a gap of 0.
        val sourceTime = mNodeModel?.contextParams?.get(
            "source_time"
        ) as? Long
        val sourceGap = sourceTime?.let {
            it - System.currentTimeMillis()
        } ?: 0L
        if (time != null) {
            start(time.toLong() * 1000 + sourceGap)
        }


    }


    /**
     * Color.parseColor takes forms such as #RRGGBB or #AARRGGBB; a null string or a parse
     * exception falls back to the resource colour.
     */
    private fun parseColor(
        color: String?,
        defaultColorRes: Int
    ): Int {
        return if (color != null) {
            try {
                Color.parseColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
                ResourceHelper.getColor(defaultColorRes)
            }
        } else {
            ResourceHelper.getColor(defaultColorRes)
        }
    }


    /**
     * Alpha is clamped to 0..255 and placed in the top byte over the base RGB. Example: 0.2 gives
     * 51 (0x33), so 0xFF112233 becomes 0x33112233. Addition works because the bit ranges do not
     * overlap.
     */
    fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        val a = Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24
        val rgb = 0x00ffffff and baseColor //去掉baseColor原来的alpha值
        return a + rgb
    }

    /**
     * Maps style to format and tick interval. "2" adds milliseconds and ticks every 10 ms; unknown
     * or null styles fall back to HH:mm:ss at 1 s.
     */
    private fun getTimeFormat(style: String?) {
        when (style) {
            "1" -> {
                mTimeStr = "HH:mm:ss"
                mCount = 1000L
            }
            "2" -> {
                mTimeStr = "HH:mm:ss:SSS"
                mCount = 10L
            }
            "3" -> {
                mTimeStr = "dd:HH:mm:ss"
                mCount = 1000L
            }
            else -> {
                mTimeStr = "HH:mm:ss"
                mCount = 1000L
            }
        }
    }

    private fun setTimeTextProperty(
        bgDrawable: GradientDrawable,
        textcolor: Int,
        textSize: String,
        textWeight: String
    ) {
        setTextProperty(mTvDay, bgDrawable, textcolor, textSize, textWeight)

        setTextProperty(mTvHour, bgDrawable, textcolor, textSize, textWeight)

        setTextProperty(mTvMin, bgDrawable, textcolor, textSize, textWeight)

        setTextProperty(mTvSecond, bgDrawable, textcolor, textSize, textWeight)
    }

    /**
     * Box size scales with text size: a size of 28 gives 28 × 1.428 ≈ 40 dp wide and 42 dp high.
     * The weight codes 0 to 3 choose the font, and anything else gives MEDIUM.
     */
    private fun setTextProperty(
        textView: MidLineTextView,
        bgDrawable: GradientDrawable,
        textcolor: Int,
        textSize: String,
        textWeight: String
    ) {
        textView.background = bgDrawable
        textView.setTextColor(textcolor)
        textView.textSize = textSize.toFloat()
        val width = DisplayUtils.dip2px(
            textView.context,
            (textSize.toFloat() * 1.428f)
        )
        val height =
            DisplayUtils.dip2px(textView.context, (textSize.toFloat() * 1.5f))
        textView.layoutParams = LinearLayout.LayoutParams(width, height)

        when (textWeight) {
            "0" -> {
                textView.setFontType(IToolsService.FontType.NORMAL)
            }
            "1" -> {
                textView.setFontType(IToolsService.FontType.MEDIUM)
            }
            "2" -> {
                textView.setFontType(IToolsService.FontType.BOLD)
            }
            "3" -> {
                textView.setFontType(IToolsService.FontType.LIGHT)

            }
            else -> textView.setFontType(IToolsService.FontType.MEDIUM)
        }
        // The mid line uses the text colour at 20% alpha.
        textView.setLineColor(getColorWithAlpha(0.2f, textcolor))

    }

    /**
     * A non-positive remaining time shows zeros and starts no timer.
     */
    fun start(remainTime: Long) {
        if (remainTime <= 0L) {
            setTimeLong(0L)
            return
        }
        mRemianTime = remainTime
        getCountDownTimer().start()
    }


    fun cancelIfNeed() {
        mCountDownTimer?.let {
            it.cancel()
            mCountDownTimer = null
            mCountTimeoutListener = null
        }
    }

    /**
     * 监听时间倒计时完成
     */
    fun setTimeoutCallBack(countTimeoutListener: () -> Unit) {
        mCountTimeoutListener = countTimeoutListener
    }

    /**
     * Built lazily with the current mRemianTime and mCount. An existing instance is returned
     * unchanged even if those fields have changed since.
     */
    private fun getCountDownTimer(): CountDownTimer {
        if (mCountDownTimer == null) {
            mCountDownTimer = object : CountDownTimer(mRemianTime, mCount) {
                override fun onFinish() {
                    setTimeLong(0)
                    mCountTimeoutListener?.invoke()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Zero or negative ticks are skipped; onFinish draws the final zeros.
                    if (millisUntilFinished <= 0) {
                        return
                    }
                    setTimeLong(millisUntilFinished)
                }
            }
        }
        return mCountDownTimer as CountDownTimer
    }

    /**
     * Example: 3723000 ms with HH:mm:ss formats to "01:02:03", which splits into ["01","02","03"].
     */
    fun setTimeLong(time: Long) {
        val text: String = DurationFormatUtils.formatDuration(time, mTimeStr)
        val timerNumStr = getNumInTimerStr(text)
        setTimeText(timerNumStr)
    }

    /**
     * Arrays with two or fewer groups are ignored. With three groups (HH:mm:ss), hours, minutes
     * and seconds fill the day, hour and min views, and the second view and min divider are
     * hidden. With four groups, the fourth is shown; under the SSS format it is divided by 10, so
     * "457" becomes "45".
     */
    fun setTimeText(timeStr: Array<String>?) {
        if (timeStr == null || timeStr.size <= 2) {
            return
        }
        mTvDay.text = timeStr[0]
        mDividerDay.text = mDividerString

        mTvHour.text = timeStr[1]
        mDividerHour.text = mDividerString

        mTvMin.text = timeStr[2]
        mDividerMin.text = mDividerString

        if (timeStr.size > 3) {
            val secondStr = if (mTimeStr.contains("S"))
                (timeStr[3].toInt() / 10).toString()
            else
                timeStr[3]

            mTvSecond.text = secondStr
            mTvSecond.visibility = View.VISIBLE
            mDividerMin.text = mDividerString
            mDividerMin.visibility = View.VISIBLE
        } else {
            mTvSecond.visibility = View.GONE
            mDividerMin.visibility = View.GONE
        }
    }

    /**
     * Keeps only the separators; for example "01:02:03" becomes [':', ':'].
     */
    fun getNonNumInTimerStr(timerStr: String): CharArray {
        return timerStr.replace(Regex("\\d"), "").toCharArray()
    }

    fun getNumInTimerStr(timerStr: String): Array<String> {
        // Splits on every non-digit character, so adjacent separators produce empty strings in the
        // result.
        return timerStr.split(Regex("[^\\d]")).toTypedArray()
    }
}
