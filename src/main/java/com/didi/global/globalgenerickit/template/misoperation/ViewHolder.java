/*
 * Binds a MisOperationData record onto an operation-card view. The constructor looks up the title,
 * content and image, plus three bottom-bar slots (bar, text, image and divider), once. bind() then
 * fills the content area and the bottom bars, and then starts the main image load. Clicks on the
 * card, and on bars that have a link, are forwarded to the EventListener as "xpanel_button_ck"
 * events, with a "who" entry naming where the click came from. The main image load is reported to
 * ImgLoadTracker once when it starts and once with its result.
 */
package com.didi.global.globalgenerickit.template.misoperation;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.global.globalgenerickit.eventtracker.ImgLoadTracker;
import com.didi.global.globalgenerickit.template.yoga.EventListener;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

class ViewHolder {

    // 内容区
    private TextView mTitle;
    private TextView mContent;
    private LinearLayout mTextArea;
    private ImageView mImage;

    // 跳转入口区
    private TextView[] mTextViews;
    private ImageView[] mImageViews;
    private View[] mDividers;
    private View[] mBottomBars;

    // view holder
    private View view;
    /**
     * May be null; both click handlers check it before forwarding and otherwise do nothing beyond
     * the auto-track call.
     */
    private final EventListener eventListener;

    // constant
    private final String TYPE_NOTICE = "notice";

    public ViewHolder(View view, EventListener eventListener) {
        this.view = view;
        this.eventListener = eventListener;
        mTitle = (TextView) view.findViewById(R.id.oc_x_panel_operation_title);
        mTextArea = (LinearLayout) view.findViewById(R.id.oc_x_panel_operation_text_layout);
        mContent = (TextView) view.findViewById(R.id.oc_x_panel_operation_content);
        mImage = (ImageView) view.findViewById(R.id.oc_x_panel_operation_image);

        // The four slot arrays run in parallel: index i (0 to 2) holds the bar, text, image and
        // divider for the same bottom entry.
        mTextViews = new TextView[3];
        mTextViews[0] = (TextView) view.findViewById(R.id.txt0);
        mTextViews[1] = (TextView) view.findViewById(R.id.txt1);
        mTextViews[2] = (TextView) view.findViewById(R.id.txt2);

        mImageViews = new ImageView[3];
        mImageViews[0] = (ImageView) view.findViewById(R.id.image0);
        mImageViews[1] = (ImageView) view.findViewById(R.id.image1);
        mImageViews[2] = (ImageView) view.findViewById(R.id.image2);

        mDividers = new View[3];
        // Slot 0 has no divider, so every divider access checks for null; divider0 is paired with
        // slot 1 and divider1 with slot 2.
        mDividers[0] = null;
        mDividers[1] = view.findViewById(R.id.divider0);
        mDividers[2] = view.findViewById(R.id.divider1);

        mBottomBars = new View[3];
        mBottomBars[0] = view.findViewById(R.id.bottombar0);
        mBottomBars[1] = view.findViewById(R.id.bottombar1);
        mBottomBars[2] = view.findViewById(R.id.bottombar2);
    }

    /**
     * 标题和带图片运营内容的展示和隐藏及点击跳转事件
     */
    void isShowContentViews(MisOperationData data) {
        // Copied into finals so the click listener below can capture the link.
        final String title = data.title;
        final String content = data.content;
        final String url = data.imageUrl;
        final String link = data.link;
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(content);
            mContent.setVisibility(View.VISIBLE);
        } else {
            mContent.setVisibility(View.GONE);
        }
        // The text area is shown when the title or the content is shown, and hidden otherwise.
        if (mTitle.getVisibility() == View.VISIBLE || mContent.getVisibility() == View.VISIBLE) {
            mTextArea.setVisibility(View.VISIBLE);
        } else {
            mTextArea.setVisibility(View.GONE);
        }
        // Without a URL, or for a notice, the image is hidden; otherwise the bundled drawable is
        // set at once and bind() later starts the network load into the same view.
        if (TextUtils.isEmpty(url) || TYPE_NOTICE.equals(data.type)) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setImageDrawable(mContent.getResources().getDrawable(R.drawable.oc_x_panel_operation_image));
            mImage.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(link)) {
            // The listener covers the whole card root; it is cleared when there is no link, so a
            // rebound view does not keep an earlier record's target.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    if (eventListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("who", "card");
                        eventListener.handleEvent("xpanel_button_ck", link, map);
                    }
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    /**
     * 底部的承载文本，跳转资源和跳转事件的展示隐藏及点击跳转事件
     */
    void isShowBottomBar(MisOperationData data) {
        // A null text array hides every bar and divider, then returns early.
        if (data.bottombarTxts == null) {
            // Hides all three bars and their dividers; the null check skips slot 0, which has no
            // divider.
            for (int i = 0; i < mBottomBars.length; i++) {
                mBottomBars[i].setVisibility(View.GONE);
                if (mDividers[i] != null) {
                    mDividers[i].setVisibility(View.GONE);
                }
            }
            return;
        }
        for (int i = 0; i < mBottomBars.length; i++) {
            // Slots past the end of the text array are hidden; for example, two texts leave slot 2
            // and divider1 hidden.
            if (i < data.bottombarTxts.length) {
                if (!TextUtils.isEmpty(data.bottombarTxts[i])) {
                    // The link and image arrays are read at the same index, so for every slot with
                    // non-empty text they must be non-null and at least that long.
                    final String url = data.bottombarLinks[i];
                    // Copied so each listener reports its own slot, as "button_0" to "button_2".
                    final int index = i;
                    if (!TextUtils.isEmpty(url)) {
                        mBottomBars[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AutoTrackHelper.trackViewOnClick(v);
                                if (eventListener != null) {
                                    Map map = new HashMap<>();
                                    map.put("who", "button_" + index);
                                    eventListener.handleEvent("xpanel_button_ck", url, map);
                                }
                            }
                        });
                    } else {
                        mBottomBars[i].setOnClickListener(null);
                    }
                    // An empty image entry hides the image view; otherwise the image is shown and
                    // loaded into it.
                    if (TextUtils.isEmpty(data.bottombarImages[i])) {
                        mImageViews[i].setVisibility(View.GONE);
                    } else {
                        mImageViews[i].setVisibility(View.VISIBLE);
                        Glide.with(view.getContext()).load(data.bottombarImages[i]).into(mImageViews[i]);
                    }
                    if (!TextUtils.isEmpty(data.bottombarTxts[i])) {
                        mTextViews[i].setText(data.bottombarTxts[i]);
                        mTextViews[i].setVisibility(View.VISIBLE);
                    } else {
                        mTextViews[i].setVisibility(View.GONE);
                    }
                    if (mDividers[i] != null) {
                        mDividers[i].setVisibility(View.VISIBLE);
                    }
                    // The selector background is applied to every bar that is shown.
                    mBottomBars[i].setBackgroundResource(R.drawable.oc_x_panel_operation_selector);
                    mBottomBars[i].setVisibility(View.VISIBLE);
                } else {
                    // An empty text hides the bar even when a link or an image exists for that
                    // slot.
                    mBottomBars[i].setVisibility(View.GONE);
                    if (mDividers[i] != null) {
                        mDividers[i].setVisibility(View.GONE);
                    }
                }
            } else {
                mBottomBars[i].setVisibility(View.GONE);
                if (mDividers[i] != null) {
                    mDividers[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The content step runs first, so the image view already holds the bundled drawable, or is
     * hidden, before the network load below replaces its content.
     */
    public void bind(final MisOperationData data) {
        isShowContentViews(data);
        isShowBottomBar(data);
        final String url = data.imageUrl;
        if (!TextUtils.isEmpty(url)) {
            //后台打点
            final Map omega = new HashMap<>();
            if (!TextUtils.isEmpty(data.activityId)) {
                omega.put("act_id", data.activityId);
            }
            // Taken before the request starts, so the result report can measure the load duration
            // from this moment.
            final long startDownloadTime = System.currentTimeMillis();
            ImgLoadTracker.loadUrlOmega(url, omega);

            // If the load fails, Glide shows the bundled drawable instead.
            Glide.with(view.getContext())
                    .load(url)
                    .error(R.drawable.oc_x_panel_operation_image)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The tracker receives 1 for a failed load and 0 for a successful one.
                            ImgLoadTracker.loadUrlRetOmega(url, omega, 1, startDownloadTime);
                            // Returning false lets Glide go on with its default handling, which
                            // here shows the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ImgLoadTracker.loadUrlRetOmega(url, omega, 0, startDownloadTime);
                            // Returning false lets Glide set the loaded drawable into mImage as
                            // usual.
                            return false;
                        }
                    })
                    .into(mImage);
        }
    }
}
