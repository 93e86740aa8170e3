/*
 * Turns a list of HomeCardModel cards into RecyclerView rows of two kinds, chosen by each card's
 * type. Type 2 gets a one-key row with a subtitle and a button; any other type gets a plain
 * destination row. Row clicks and button presses go to a single OnItemClickListener. Binding a
 * one-key row also schedules a tip over its button, posted half a second later through a lazily
 * created Handler and GlobalTipsContainer. hideGuideView cancels the pending post and clears shown
 * tips, and setDataList calls it whenever a non-null list arrives.
 */
package com.didi.component.homedestination.oldversion;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.model.HomeCardModel;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.common.util.SearchIdUploadManager;
import com.didi.component.common.util.UIUtils;
import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.common.view.UserGuideTipsView;
import com.didi.sdk.view.tips.TipsView;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class HomeDestinationRecAdapter extends RecyclerView.Adapter<HomeDestinationRecAdapter.BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, HomeCardModel model);

        void publishOrder(HomeCardModel model);
    }


    /**
     * The list is held by reference: setDataList stores the caller's list and getDataList returns
     * it, so a change made on either side shows up here.
     */
    private List<HomeCardModel> mDataList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    private GlobalTipsContainer mTipContainer;
    private Handler mGuideViewHandler;
    private Runnable mShowGuideViewRunnable;


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are the card types from getItemViewType, and unknown types fall back to the
        // plain row; a card of type 3, for example, renders as a destination row.
        switch(viewType) {
            case 1:
                return new RecViewHolder(parent);
            case 2:
                return new OneKeyViewHolder(parent);
            default:
                return new RecViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBindData(position, mDataList.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null card yields type 1, and its holder's onBindData then returns early, leaving the
        // views as inflated or as a recycled bind left them.
        HomeCardModel model = mDataList.get(position);
        if (model != null) {
            return model.getCardType();
        }
        return 1;
    }

    public List<HomeCardModel> getDataList() {
        return mDataList;
    }

    public HomeDestinationRecAdapter setDataList(List<HomeCardModel> dataList) {
        // A null argument is replaced by a new empty list and returns without calling
        // hideGuideView.
        if (dataList == null) {
            mDataList = new ArrayList<>();
            return this;
        }
        this.mDataList = dataList;
        hideGuideView();//隐藏引导
        return this;
    }

    public void cleanTheData() {
        if (mDataList != null) {
            mDataList.clear();
        }
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mTitle;

        public BaseViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.oc_home_destination_item_icon);
            mTitle = view.findViewById(R.id.oc_home_destination_item_title);
        }

        public void onBindData(final int position, final HomeCardModel data) {

            // A new listener is set on every bind and captures this bind's position and card.
            // Subclasses call super first, so the listener is installed even when they return
            // early on a null card.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackHelper.trackViewOnClick(view);
                    if (data == null) {
                        return;
                    }

                    // The listener is called only when one is set and position is not -1; the
                    // fast-call tracking event and the estimate action are recorded only in that
                    // case.
                    if (mOnItemClickListener != null && position != -1) {
                        mOnItemClickListener.onItemClick(position, data);
                        if (data.getCardType() == 2) {
                            GlobalOmegaUtils.trackEvent("gp_fastCall_address_ck", data.getOmegaParams());
                        }
                        SearchIdUploadManager.getInstance().setEstimateAction("guess_to");
                    }
                }
            });
        }
    }

    class RecViewHolder extends BaseViewHolder {
        public RecViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_home_destination_rec_item_layout, parent, false));
        }

        @Override
        public void onBindData(int position, HomeCardModel model) {
            super.onBindData(position, model);
            if (model == null) {
                return;
            }
            // With no extend_info, the one-key icon is used and the title is left unchanged.
            // Otherwise the icon follows poi_ui_tag: "home", "company", or the location icon for
            // any other value, including null.
            if (model.extend_info == null) {
                mIcon.setImageResource(R.drawable.global_home_one_key);
            } else {
                if (model.base_info != null) {
                    mTitle.setText(model.base_info.displayname);
                }

                if (TextUtils.equals(model.extend_info.poi_ui_tag, "home")) {
                    mIcon.setImageResource(R.drawable.global_home_destination_home_icon);
                } else if (TextUtils.equals(model.extend_info.poi_ui_tag, "company")) {
                    mIcon.setImageResource(R.drawable.global_home_destination_company_icon);
                } else {
                    mIcon.setImageResource(R.drawable.global_home_destination_location_icon);
                }
            }
        }
    }


    class OneKeyViewHolder extends BaseViewHolder {
        public TextView mSubTitle;
        public TextView mBtn;

        public OneKeyViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_home_destination_one_key_item_layout, parent, false));
            mSubTitle = itemView.findViewById(R.id.oc_home_destination_item_sub_title);
            mBtn = itemView.findViewById(R.id.oc_home_destination_item_btn);
        }

        @Override
        public void onBindData(int position, final HomeCardModel data) {
            super.onBindData(position, data);
            if (data == null) {
                return;
            }

            if(data.base_info != null) {
                mTitle.setText(data.base_info.displayname);
            }
            // The subtitle is shown only when extend_info, its subTitle and that subTitle's
            // content are all present and non-empty; otherwise it is hidden, so a recycled row
            // does not keep an old subtitle.
            if (data.extend_info != null && data.extend_info.subTitle != null && !TextUtils.isEmpty(data.extend_info.subTitle.getContent())) {
                data.extend_info.subTitle.bindTextView(mSubTitle);
                mSubTitle.setVisibility(View.VISIBLE);
            } else {
                mSubTitle.setVisibility(View.GONE);
            }

            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackHelper.trackViewOnClick(view);
                    // Publishing also marks the one-key guide as shown in preferences; when no
                    // listener is set, the press does nothing beyond tracking.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.publishOrder(data);
                        GlobalSPUtil.setOneKeyPublishGuideShowed(itemView.getContext());
                    }
                }
            });

            // Each bind schedules the guide tip and sends the exposure event, so both repeat
            // whenever this row is rebound.
            showGuideView(mBtn);
            GlobalOmegaUtils.trackEvent("gp_fastCall_view_sw", data.getOmegaParams());
        }
    }

    private void showGuideView(final TextView tv) {

        if (!GlobalSPUtil.getIsShowOneKeyPublishGuide(tv.getContext())) {
            return;
        }

        if (mTipContainer == null) {
            // The cast requires the button's context to be an Activity; the container is created
            // once and reused.
            mTipContainer = new GlobalTipsContainer((Activity) tv.getContext());
        }

        // This clears existing tips and cancels the previous pending runnable before the field is
        // replaced, since hideGuideView could not remove it afterward.
        hideGuideView();
        mShowGuideViewRunnable = new Runnable() {
                @Override
                public void run() {
                    // The check runs when the post fires, 500 ms later; a button that is not
                    // visible together with all its ancestors by then gets no tip.
                    if (!tv.isShown()) {
                        return;
                    }

                    final TipsView view = new GuideView(tv.getContext(), tv);
                    view.setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AutoTrackHelper.trackViewOnClick(view);
                            GlobalSPUtil.setOneKeyPublishGuideShowed(tv.getContext());
                        }
                    });
                    view.setTips(tv.getContext().getString(R.string.home_one_key_publish_guide_text));

                    mTipContainer.showWithLocationBinded(view, tv, 2, 4
                            , UIUtils.dip2pxInt(tv.getContext(), 9), 0);
                }
            };

        if (mGuideViewHandler == null) {
            // The Handler is created lazily with the no-argument constructor, so it posts to the
            // Looper of the thread that first binds a one-key row.
            mGuideViewHandler = new Handler();
        }

        hideGuideView();

        mGuideViewHandler.postDelayed(mShowGuideViewRunnable, 500);
    }

    public void hideGuideView() {
        if (mTipContainer != null) {
            mTipContainer.clearAllTips();
        }
        // Each part is touched only after it has been created, so calling this before any one-key
        // row is bound does nothing.
        if (mGuideViewHandler != null && mShowGuideViewRunnable != null) {
            mGuideViewHandler.removeCallbacks(mShowGuideViewRunnable);
        }
    }

    class GuideView extends UserGuideTipsView {

        public GuideView(Context context, View anchorView) {
            super(context);
            init(anchorView);
        }

        private void init(View anchorView) {
            // The cast requires mIvTriangleTR's parent to be a FrameLayout. Its right margin
            // becomes half the anchor's measured width, so 120 px gives 60 px; an anchor that has
            // not been measured yet gives 0.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvTriangleTR.getLayoutParams();
            layoutParams.setMargins(0, 0, anchorView.getMeasuredWidth() / 2, 0);
        }
    }
}
