/*
 * Shows a row of car-group tabs, built from a list of wrappers, with a thin divider view between
 * neighbouring tabs. Calling setData drops entries that have no group and rebuilds every child, so
 * tabs sit at even child indexes. Selection is held both in each wrapper's isSelected flag and in
 * selectedGrop; a click only reports to TopSelectListener, while switchToPage moves the highlight.
 * A hot tab shows a red point until its MD5 is saved in shared preferences, which happens when
 * that tab is styled as selected.
 */
package com.didi.sdk.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.android.didi.theme.DidiThemeManager;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.sdk.home.model.TopCarGroupWrapper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.HotInfo;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.util.GlobalViewUtils;
import com.didi.sdk.util.SPUtils;
import com.didiglobal.font.DIDIFontUtils;
import com.quavaro.R;

import java.util.List;

public class TopEntranceLayout extends LinearLayout {
    /**
     * Shared-preferences key that holds the MD5 of the hot-tab red point last dismissed by
     * selection.
     */
    private static final String SP_KEY = "TOP_RED_POINT";

    private Logger                     logger;
    private TopSelectListener          listener;
    private TopHotInfoListener         hotInfoListener;
    private List<TopCarGroupWrapper>   entranceList;
    /**
     * Set while building views from the isSelected flags and by setItemSelected; a rebuild with no
     * flagged entry leaves the earlier value in place.
     */
    private CarGrop                    selectedGrop;

    public TopEntranceLayout(Context context) {
        super(context);
        logger = LoggerFactory.getLogger("TopEntranceLayout");
    }

    public TopEntranceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        logger = LoggerFactory.getLogger("TopEntranceLayout");
    }

    public TopEntranceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logger = LoggerFactory.getLogger("TopEntranceLayout");
    }

    /**
     * Keeps the caller's list and removes invalid entries from it in place, so the caller's list
     * changes too; a null or empty list hides the layout.
     */
    public void setData(List<TopCarGroupWrapper> data) {
        entranceList = data;
        removeInvalidData();
        notifyDataChanged();
    }

    public void setSelectListener(TopSelectListener l){
        listener = l;
    }

    public void setHotInfoListener(TopHotInfoListener l) {
        hotInfoListener = l;
    }

    private void removeInvalidData() {
        if (entranceList == null) return;
        for (int i = 0; i < entranceList.size(); i++){
            if(entranceList.get(i).carGrop == null) {
                logger.error("top_bar", "there contains invalid data when addView: ");
                // Stepping i back means the element that moved into slot i is checked too; with
                // [A, null, null, B], both nulls at index 1 are removed before B is reached.
                entranceList.remove(i);
                i--;
            }
        }
    }

    /**
     * 完全重新生成
     */
    private void notifyDataChanged(){
        if (entranceList == null || entranceList.size() == 0) {
            removeAllViews();
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        removeAllViews();
        // Passing the position lets addView put a divider before every item but the first, so n
        // items give 2n-1 children.
        for(int i = 0; i < entranceList.size(); i++) {
            addView(i, entranceList.get(i));
        }
        logger.debug("top_bar", "requestLayout: ");
    }



    /**
     * Walks from this view up to the root, calling requestLayout on each parent and forceLayout on
     * each one that is a View, so every ancestor drops its cached measurement.
     */
    private void forceLayoutByHand(){
        ViewParent parent = this;
        while(parent != null) {
            parent.requestLayout();
            if (parent instanceof View) {
                ((View)parent).forceLayout();
            }
            parent = parent.getParent();
            logger.debug("top_bar", "forceLayoutByHand: viewparent = " + parent);
        }
    }

    /**
     * 仅仅样式发生变化了
     */
    private void notifyDataSelectStatusChanged() {
        if(entranceList == null || entranceList.size() == 0) {
            return;
        }
        // items sit at even child indexes, dividers in between
        for (int i = 0; i < entranceList.size(); i++) {
            if (entranceList.get(i).isSelected) {
                // With three items the children are item, divider, item, divider, item, so item 2
                // is child 4.
                updateItemFace((RedPointView)getChildAt(i * 2), true);
            } else {
                updateItemFace((RedPointView)getChildAt(i * 2), false);
            }
        }
    }

    private void addView(int position, TopCarGroupWrapper groupWrapper) {
        if (groupWrapper == null || groupWrapper.carGrop == null) {
            logger.error("top_bar", "there contains invalid data when addView: ");
            return;
        }
        if (position > 0) {
            // divider
            LayoutParams divider = new LayoutParams(GlobalViewUtils.dipToPx(getContext(), 1),
                    GlobalViewUtils.dipToPx(getContext(), 17));
            divider.gravity = Gravity.CENTER;
            addView(generateDividerLine(), divider);
        }

        // Every tab is a fixed 70dp wide, and its height wraps the text.
        int itemWidth = GlobalViewUtils.dipToPx(getContext(), 70);
        LayoutParams layoutParams = new LayoutParams(
                itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        View itemView = generateItemView(position, groupWrapper);
        addView(itemView, layoutParams);
        // If several wrappers are flagged as selected, the last one built wins.
        if(groupWrapper.isSelected) {
            selectedGrop = groupWrapper.carGrop;
        }

    }

    private View generateDividerLine() {
        View divider = new View(getContext());
        divider.setBackgroundColor(getContext().getResources().getColor(R.color.setting_item_divider));
        return divider;
    }

    private RedPointView generateItemView(final int position, final TopCarGroupWrapper groupWrapper) {
        // convert to RedPointView
        final CarGrop carGrop = groupWrapper.carGrop;
        final RedPointView redPointView = new RedPointView(getContext());
        redPointView.setText(carGrop.getName());
        redPointView.setGravity(Gravity.CENTER);
        updateItemFace(redPointView, groupWrapper.isSelected);

        HotInfo hotInfo = ConfProxy.getInstance().getHotInfo();
        // The red point appears only when this group's type is the hot tab and the hot MD5 has not
        // been dismissed yet.
        if (hotInfo != null && hotInfo.hotTab != null
                && TextUtils.equals(carGrop.getGroupType(), hotInfo.hotTab)
                && redPointNeedShow(hotInfo.MD5)) {
            // When hotShowType is 0 the MD5 is passed as the icon argument; any other value passes
            // an empty string.
            String icon = hotInfo.hotShowType == 0 ? hotInfo.MD5 : "";
            redPointView.setDrawable(hotInfo.hotUrl, icon);
            hotInfoShow(carGrop, hotInfo);
        }

        redPointView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Groups are compared by id, so a click on the current tab is ignored; other
                // clicks leave the selection unchanged here.
                if(selectedGrop != null && selectedGrop.getGroupId() == carGrop.getGroupId()) {
                    return;
                }

                if (listener != null) {
                    // The last argument is true when this tab's red point was visible at the
                    // moment of the click.
                    listener.onSelect(selectedGrop, carGrop, redPointView.getRedPointVisibility() == View.VISIBLE);
                }
            }
        });

        return redPointView;
    }

    private void hotInfoShow(CarGrop grop, HotInfo hotInfo) {
        if (hotInfoListener != null) {
            hotInfoListener.onHotInfoShow(grop, hotInfo);
        }
    }

    /**
     * switch to selected Tab if the type is matched
     * @param carGroupType
     */
    public void switchToPage(String carGroupType) {
        if (entranceList == null || entranceList.size() == 0) {
            return;
        }

        // The first pass only checks for a match, so an unknown type changes nothing; the second
        // pass selects the first entry whose type matches.
        boolean matched = false;
        for (TopCarGroupWrapper wrapper : entranceList) {
            if (carGroupType.equals(wrapper.carGrop.getGroupType())) {
                matched = true;
                break;
            }
        }

        if (!matched) {
            return;
        }

        for (int i = 0; i < entranceList.size(); i++) {
            if (carGroupType.equals(entranceList.get(i).carGrop.getGroupType())) {
                setItemSelected(i);
                break;
            }
        }
    }

    private void setItemSelected(int position) {
        if (entranceList == null || entranceList.size() == 0) {
            return;
        }
        // Updates the flag on every wrapper, not only the chosen one, so exactly one entry stays
        // flagged and the styling matches the flags.
        selectedGrop = entranceList.get(position).carGrop;
        for (int i = 0; i < entranceList.size(); i++) {
            if (i == position) {
                entranceList.get(i).isSelected = true;
                updateItemFace((RedPointView)getChildAt(i * 2), true);
            } else {
                entranceList.get(i).isSelected = false;
                updateItemFace((RedPointView)getChildAt(i * 2), false);
            }
        }
    }

    private void updateItemFace(RedPointView rpView, boolean isSelected) {
        if (isSelected) {
            // The selected style uses the theme's caution colour and a bold typeface.
            int color = DidiThemeManager.getIns().getResPicker(this.getContext()).getColor(R.attr.caution_color);
            // A zero theme colour falls back to the resource colour.
            if (color == 0) {
                color = this.getContext().getResources().getColor(R.color.global_im_caution_color);
            }
            rpView.setTextColor(color);
            rpView.setTypeface(
                    DIDIFontUtils.Companion.getDidiTypeface(getContext(), Typeface.DEFAULT_BOLD));
            // Saving the MD5 before hiding the point makes redPointNeedShow return false for that
            // MD5 on later rebuilds, so a dismissed hot tab stays plain.
            if (rpView.canGoneByClick() && rpView.getRedPointVisibility() == View.VISIBLE) {
                setRedPoint(rpView.getMd5());
                rpView.setRedPointVisibility(View.GONE);
            }
        } else {
            // The unselected style uses black text and the regular typeface.
            rpView.setTextColor(this.getContext().getResources().getColor(R.color.black));
            rpView.setTypeface(
                    DIDIFontUtils.Companion.getDidiTypeface(getContext(),
                            Typeface.DEFAULT));
        }

    }


    /**
     * The measure, layout and draw overrides keep the default behaviour and only add debug
     * logging.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        logger.debug("top_bar", "onMeasure: ");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        logger.debug("top_bar", "onLayout: ");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        logger.debug("top_bar", "onDraw: ");
    }



    /**
     * lastGrop is null if no tab has been selected yet.
     */
    public interface TopSelectListener {
        void onSelect(CarGrop lastGrop, CarGrop newSelectedGrop, boolean isShowHot);
    }

    /**
     * Called once for each hot tab built with an undismissed MD5, so every rebuild can call it
     * again.
     */
    public interface TopHotInfoListener {
        void onHotInfoShow(CarGrop group, HotInfo hotInfo);
    }

    private boolean redPointNeedShow(String md5) {

        // The default is an empty string when nothing has been saved. For example, with "a1"
        // stored and a hot MD5 of "b2" the point shows; once the tab is selected, "b2" is stored
        // and the point stays hidden.
        String oldMd5 = (String) SPUtils.get(getContext(), SP_KEY, "");
        // An empty MD5 never shows a point.
        if (TextUtils.isEmpty(md5) || TextUtils.equals(md5, oldMd5)) {
            return false;
        }
        return true;
    }

    private void setRedPoint(String md5) {
        // This overwrites the single stored value, so only the most recently dismissed MD5 is
        // remembered.
        SPUtils.put(getContext(), SP_KEY, md5);
    }




}
