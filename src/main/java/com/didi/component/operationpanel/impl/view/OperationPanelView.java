/*
 * Shows a grid of operation-panel buttons in a RecyclerView and anchors guide tips to single
 * buttons. The constructor picks one of two layouts from CarOrderHelper.isUseNewCard(): a
 * three-column grid with blank side insets and id-based span rules, or a six-span grid with drawn
 * divider lines. showItems and update hand a list to the adapter and adjust the bottom margin, and
 * showItems also sorts the list by index in the new layout. The presenter from setPresenter is
 * passed to the adapter and also decides whether the margin is changed. Popups find the item's
 * ViewHolder, and if it is not laid out yet they wait for a global layout pass and post the tip
 * 500 ms later.
 */
package com.didi.component.operationpanel.impl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.util.GLog;
import com.didi.component.common.util.UIUtils;
import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.common.view.GlobalTipsView;
import com.didi.component.common.view.recyclerdecoration.Y_Divider;
import com.didi.component.common.view.recyclerdecoration.Y_DividerBuilder;
import com.didi.component.common.view.recyclerdecoration.Y_DividerItemDecoration;
import com.didi.component.core.IViewContainer;
import com.didi.component.operationpanel.AbsOperationPanelPresenter;
import com.didi.component.operationpanel.IOperationPanelView;
import com.didi.component.operationpanel.OperationPanelItemModel;
import com.didi.component.operationpanel.impl.presenter.GlobalWaitRespOperationPanelPresenter;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.tips.TipsView;
import com.didi.travel.psnger.model.response.GlobalRichInfo;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OperationPanelView implements IViewContainer, IOperationPanelView {
    /**
     * Span count of the old grid; a full row of three items gives each 6 / 3 = 2 spans.
     */
    private static int RECYCLER_MAX_SPAN_COUNT = 6;
    /**
     * Most items per row in the old grid; the span lookup and the divider decoration both build
     * their row logic on three.
     */
    private static int RECCLER_MAX_ITEM_COUNT = 3;
    /**
     * Column count of the new grid; an item spanning all three fills its row.
     */
    private static int NEW_CARD_COLUMN_NUM = 3;

    private Activity mContext;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private OperationPanelAdapter mAdapter;
    private AbsOperationPanelPresenter mPresenter;

    //tips
    private GlobalTipsContainer mTipsContainer;
    /**
     * Stored by the public showPopup and attached to every tip built afterwards, including delayed
     * ones, which read it when they run; dismissPopup clears it.
     */
    private View.OnClickListener mTipsCloseListener;

    private boolean mUseNewUI = true;

    /**
     * Old layout: fills rows of three at 2 spans each, then splits the 6 spans evenly over the
     * leftover items. With 5 items, personalNum = 1, leftPersonalNum = 2 and n = 4, so 1-based
     * positions 1 to 3 get 2 spans and positions 4 and 5 get 3 each. With 6 items nothing is left
     * over, so all get 2. A single item gets all 6.
     */
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookupOld = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            GLog.i("getSpanSize", "position:" + position);
            // Makes the position 1-based so that it compares directly with n, the first position
            // of the leftover row.
            position++;
            int count = mAdapter.getItemCount();
            int personalNum = count / RECCLER_MAX_ITEM_COUNT;
            int leftPersonalNum = count - RECCLER_MAX_ITEM_COUNT * personalNum;
            int n = RECCLER_MAX_ITEM_COUNT * personalNum + 1;

            // Exactly four items form a 2 x 2 grid, each taking half of the 6 spans.
            if (count == 4) {
                return 3;
            }

            if ((position < n && personalNum > 0) || leftPersonalNum == 0) {
                return RECYCLER_MAX_SPAN_COUNT / RECCLER_MAX_ITEM_COUNT;
            }
            return RECYCLER_MAX_SPAN_COUNT / leftPersonalNum;
        }
    };

    /**
     * New layout: an item with id 520 always fills the row, and id 512 fills it only when it is
     * the last item. Any other item takes one of three columns, so with ids [x, y, z, 512] the
     * first three share a row and the 512 item takes the next row alone.
     */
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookupNew = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Reads the adapter's list by position, so that list must be set before the layout
            // asks for span sizes.
            int id = mAdapter.getData().get(position).id;
            if (position == mAdapter.getItemCount() - 1 && id == 512) {
                //最后一项为 512 时铺满一行
                return NEW_CARD_COLUMN_NUM;
            }

            if (id == 520) {
                return NEW_CARD_COLUMN_NUM;
            }
            return 1;
        }
    };

    /**
     * The context is cast to Activity, so callers must pass one. The inflated RecyclerView is
     * itself the component's view, and it is not attached to the container here.
     */
    public OperationPanelView(Context context, ViewGroup container) {
        mUseNewUI = CarOrderHelper.isUseNewCard();
        mContext = (Activity) context;
        mRecyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.global_operation_panel_layout,
                container, false);
        int col = mUseNewUI ? NEW_CARD_COLUMN_NUM : RECYCLER_MAX_SPAN_COUNT;
        mLayoutManager = new GridLayoutManager(mContext, col);
        mLayoutManager.setAutoMeasureEnabled(true);
        if (mUseNewUI) {
            mLayoutManager.setSpanSizeLookup(mSpanSizeLookupNew);
            mRecyclerView.addItemDecoration(new BlankDividerItemDecoration());
        } else {
            mLayoutManager.setSpanSizeLookup(mSpanSizeLookupOld);
            mRecyclerView.addItemDecoration(new DividerItemDecoration());
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same layout flag so that its item views match the chosen grid and
        // decorations.
        mAdapter = new OperationPanelAdapter(mContext, mUseNewUI);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View getView() {
        return mRecyclerView;
    }

    /**
     * The adapter needs the presenter for item handling, and changeRecyclerViewMargin needs it to
     * decide whether to act at all.
     */
    @Override
    public void setPresenter(AbsOperationPanelPresenter presenter) {
        mPresenter = presenter;
        if (mAdapter != null) {
            mAdapter.setPresenter(mPresenter);
        }
    }

    /**
     * Acts only in the new layout and only when a presenter is set that is not the wait-response
     * one. The bottom margin becomes 0 when any item has id 512 and 10dp otherwise. The cast
     * assumes the container gave margin layout params.
     */
    private void changeRecyclerViewMargin(List<OperationPanelItemModel> itemList) {
        if (mPresenter == null || mPresenter instanceof GlobalWaitRespOperationPanelPresenter) {
            return;
        }

        if (!mUseNewUI) {
            return;
        }

        boolean hasFullRowItem = false;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).id == 512) {
                hasFullRowItem = true;
                break;
            }
        }
        if (hasFullRowItem) {
            ((ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams()).bottomMargin = 0;
        } else {
            ((ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams()).bottomMargin = UIUtils.dip2pxInt(getView().getContext(),
                    10.0F);
        }
    }

    /**
     * A null or empty list hides the panel and leaves the adapter's current data as it is.
     */
    @Override
    public void showItems(ArrayList<OperationPanelItemModel> models) {
        int dataSize = CollectionUtil.isEmpty(models) ? 0 : models.size();
        if (dataSize == 0) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        if (mUseNewUI) {
            // Sorts the caller's list in place by ascending index before it becomes the adapter's
            // data.
            Collections.sort(models, new Comparator<OperationPanelItemModel>() {
                @Override
                public int compare(OperationPanelItemModel o1, OperationPanelItemModel o2) {
                    return o1.index - o2.index;
                }
            });
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        changeRecyclerViewMargin(models);
        mAdapter.setData(models);
    }

    /**
     * Finds the old entry by equals(), then puts the new instance in its slot so the order is
     * kept. If no entry matches, nothing is replaced, but the whole list is still redrawn.
     */
    @Override
    public void updateItem(OperationPanelItemModel newModel) {
        if (newModel == null || mAdapter.getData() == null) {
            return;
        }
        List<OperationPanelItemModel> oldDatas = mAdapter.getData();
        int oldIndex = oldDatas.indexOf(newModel);
        if (oldIndex != -1) {
            oldDatas.remove(newModel);
            oldDatas.add(oldIndex, newModel);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike showItems, an empty or null list is ignored and does not hide the panel. The list is
     * not sorted here, and the adapter's old list is cleared before the new one is set.
     */
    @Override
    public void update(ArrayList<OperationPanelItemModel> allItems) {
        if (allItems == null || allItems.isEmpty()) {
            return;
        }
        List<OperationPanelItemModel> allData = mAdapter.getData();
        if (allData != null) {
            allData.clear();
        }
        changeRecyclerViewMargin(allItems);
        mAdapter.setData(allItems);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(GlobalRichInfo richInfo) {
    }

    @Override
    public void addItem(OperationPanelItemModel model, int position) {
    }

    @Override
    public void removeItem(OperationPanelItemModel model) {
    }

    /**
     * Forwarded only when a presenter is already set; a creator passed before setPresenter is
     * dropped.
     */
    @Override
    public void setComponentCreator(IComponentCreator creator) {
        if (mPresenter != null) {
            mPresenter.setComponentCreator(creator);
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }

    /**
     * 为按钮显示一个引导文本
     */
    @Override
    public void showPopup(OperationPanelItemModel itemModel, String msg) {
        this.showPopup(itemModel, msg, null);
    }

    /**
     * 为按钮显示一个引导文本
     */
    @Override
    public void showPopup(OperationPanelItemModel itemModel, String msg, View.OnClickListener listener) {
        // Defaults to positionY 1 and positionX 0, the values the private showPopup overload also
        // uses.
        this.showPopup(itemModel, msg, 1, 0, listener);
    }

    /**
     * 为按钮显示一个引导文本
     */
    @Override
    public void showPopup(OperationPanelItemModel itemModel, String msg, int positionY, int positionX, View.OnClickListener
            listener) {
        // Has three outcomes. If the item is in the data but has no ViewHolder yet, it waits for
        // layout by position. If the anchor exists but is hidden or unmeasured, it waits for
        // layout with that view. Otherwise it shows the tip now. An item not in the data gives
        // position -1, so nothing is shown.
        mTipsCloseListener = listener;

        int itemPosition = getPositionByItem(itemModel);
        RecyclerView.ViewHolder vh = getViewHolderByPosition(itemPosition);
        if (itemPosition != -1 && vh == null) {
            // 有位置但还没有`ViewHolder`, 需要等布局完成
            // 做延时操作
            showPopupHelperOnLayout(itemPosition, msg, positionY, positionX);
            return;
        }

        View target = getPopupTargetView(itemPosition);
        if (target == null) {
            return;
        }

        if (!target.isShown() || target.getMeasuredHeight() == 0 || target.getMeasuredWidth() == 0) {
            // 如果view不显示或者没有measure过, 需要等
            // 做延时操作
            showPopupOnLayout(target, msg, positionY, positionX);
            return;
        }

        showPopup(target, msg, positionY, positionX);
    }

    /**
     * Returns -1 when there is no adapter, no data, or no equal item.
     */
    private int getPositionByItem(OperationPanelItemModel model) {
        if (mAdapter == null) {
            return -1;
        }
        List<OperationPanelItemModel> mData = mAdapter.getData();
        return mData != null ? mData.indexOf(model) : -1;
    }

    private RecyclerView.ViewHolder getViewHolderByPosition(int position) {
        if (position == -1) {
            return null;
        }
        return mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * 获取弹出view的目标view
     */
    private View getPopupTargetView(int position) {
        // A common ViewHolder anchors the tip on its icon, and any other holder on its whole item
        // view. A null or failed cast makes the caller give up.
        RecyclerView.ViewHolder vh = getViewHolderByPosition(position);

        if (vh == null) {
            return null;
        }

        try {
            if (vh instanceof OperationPanelAdapter.OperationPanelCommonVH) {
                return ((OperationPanelAdapter.OperationPanelCommonVH) vh).mIconView;
            } else {
                return vh.itemView;
            }
        } catch (NullPointerException e) {
            return null;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * The listener removes itself only once the target view exists. Until then it stays registered
     * and tries again on each later layout pass. The extra 500 ms delay lets the new layout settle
     * before the tip is measured against it.
     */
    private void showPopupHelperOnLayout(final int position, final String msg, final int positionY, final int
            positionX) {
        ViewTreeObserver observer = mRecyclerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View target = getPopupTargetView(position);
                if (target == null) {
                    return;
                }
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopup(target, msg, positionY, positionX);
                    }
                }, 500);
                mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Unlike the position-based variant, this one always posts the tip after the first layout pass
     * and removes itself at once.
     */
    private void showPopupOnLayout(final View target, final String msg, final int positionY, final int positionX) {
        ViewTreeObserver observer = mRecyclerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopup(target, msg, positionY, positionX);
                    }
                }, 500);
                mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void showPopup(View target, String msg) {
        showPopup(target, msg, 1, 0);
    }

    /**
     * 显示弹出
     */
    private void showPopup(View target, String msg, int positionY, int positionX) {
        // One container is created lazily and reused, so dismissPopup can clear every tip shown
        // through it.
        if (mTipsContainer == null) {
            mTipsContainer = new GlobalTipsContainer(mContext);
        }

        TipsView tipsView = new GlobalTipsView(mContext);
        tipsView.setTips(msg);
        // The tip's id is the anchor's hashCode, so tips for the same anchor view share an id.
        tipsView.setId(target.hashCode());
        tipsView.setCloseListener(mTipsCloseListener);

        // The new layout shifts the tip 30dp left with no vertical offset. The old layout raises
        // it by 12dip, since y is passed negated, and for positionX 2 shifts it left by the
        // anchor's full width.
        int x = 0;
        int y = 0;
        if (mUseNewUI) {
            x = UIUtils.dip2pxInt(mContext, -30);
        } else {
            y = ResourcesHelper.getDimensionPixelSize(mContext, R.dimen._12dip);
            if (positionX == 2) {
                x = -target.getMeasuredWidth();
            }
        }

        mTipsContainer.showWithLocationBinded(tipsView, target, positionY,
                positionX, x, -y);
    }

    @Override
    public void dismissPopup() {
        // The close listener is cleared only when a container exists; with no container there is
        // nothing to dismiss.
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
            mTipsCloseListener = null;
        }
    }

    @Override
    public void onRemove() {
        if (mAdapter != null) {
            mAdapter.onRemove();
        }
    }


    /**
     * Old-layout grid lines, 1px in 0xffe5e5e5, using 1-based positions. With four items, odd
     * positions (the left column) get right and bottom lines and even ones get only a bottom line.
     * Otherwise every third item and the last item get only a bottom line. With 5 items, positions
     * 1, 2 and 4 get right and bottom lines, and positions 3 and 5 get bottom only.
     */
    private class DividerItemDecoration extends Y_DividerItemDecoration {
        Y_DividerBuilder builder = new Y_DividerBuilder();

        @Override
        public Y_Divider getDivider(int itemCount, int itemPosition) {
            itemPosition++;
            if (itemCount == 4) {
                if (itemPosition % 2 == 0) {
                    return builder.setBottomSideLine(true, 0xffe5e5e5, 1, 0, 0).create();
                }
                return builder.setRightSideLine(true, 0xffe5e5e5, 1, 0, 0).setBottomSideLine(true, 0xffe5e5e5, 1, 0,
                        0).create();
            }
            if (itemPosition % 3 == 0 || itemPosition == itemCount) {
                return builder.setBottomSideLine(true, 0xffe5e5e5, 1, 0, 0).create();
            }
            return builder.setRightSideLine(true, 0xffe5e5e5, 1, 0, 0).setBottomSideLine(true, 0xffe5e5e5, 1, 0, 0).create();
        }
    }

    /**
     * Draws vertical lines at the right edge of each column, row by row, splitting the parent's
     * size evenly over columns and rows.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private Paint paint = new Paint();

        public DividerDecoration() {
            paint.setColor(Color.parseColor("#E5E5E5"));
            paint.setStrokeWidth(1);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int count = mLayoutManager.getSpanCount();
            // item的个数
            int childCount = parent.getChildCount();

            // 计算行数
            int lineCount = childCount / count;
            int leftChildCount = childCount % count;
            if (leftChildCount > 0) {
                lineCount += 1;
            }

            // With fewer children than spans there is one row, and its width is shared only among
            // the children present.
            if (childCount < count) {
                count = childCount;
            }

            // 整个RecyclerView的宽度和高度
            int width = parent.getWidth();
            int height = parent.getHeight();
            // Stops before the divisions below when there is no size or no child to avoid dividing
            // by zero.
            if (width == 0 || height == 0 || count == 0 || lineCount == 0) {
                return;
            }

            // 每列的宽度和每行的高度
            int columnWidth = width / count;
            int lineHeight = height / lineCount;

            for (int l = 0; l < lineCount; l++) {
                for (int i = 1; i <= count; i++) {
                    if (lineCount == 1) {
                        // 只有一行
                        if (i <= count) {
                            c.drawLine(columnWidth * i, l * lineHeight, columnWidth * i, lineHeight * (l + 1), paint);
                        }
                        continue;
                    }

                    if (l == lineCount - 1) {
                        // 最后一行
                        if (i <= leftChildCount) {
                            c.drawLine(columnWidth * i, l * lineHeight, columnWidth * i, lineHeight * (l + 1), paint);
                        }
                        continue;
                    }

                    c.drawLine(columnWidth * i, l * lineHeight, columnWidth * i, lineHeight * (l + 1), paint);
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        }
    }

    /**
     * New-layout spacing: only common ViewHolders get 16dp left and right insets, and other item
     * types keep the full cell width with no vertical gap.
     */
    private class BlankDividerItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            if (viewHolder instanceof OperationPanelAdapter.OperationPanelCommonVH) {
                outRect.set(UIUtils.dip2pxInt(mContext, 16), 0, UIUtils.dip2pxInt(mContext, 16), 0);
            }
        }
    }
}
