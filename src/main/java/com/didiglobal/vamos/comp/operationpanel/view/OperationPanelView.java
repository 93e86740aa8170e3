/*
 * Hosts the operation panel as a three-column RecyclerView grid backed by OperationPanelAdapter,
 * and implements the view contract the presenter drives. Whole lists arrive through showItems or
 * update, which also set the panel's visibility and its bottom margin depending on whether a
 * cancel item (id 999) is present. removeItem and updateItem edit the adapter's list in place.
 * Before a cancel, showPreCancelDialog builds a drawer from the model's popup options. Its buttons
 * record click events that read the current order chosen by mRole.
 */
package com.didiglobal.vamos.comp.operationpanel.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.common.util.UIUtils;
import com.didi.component.core.IViewContainer;
import com.didi.global.globalgenerickit.GGKUICreator;
import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.callback.GGKImgModel;
import com.didi.global.globalgenerickit.drawer.GGKAbsDrawer;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel2;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel4;
import com.didi.global.globalgenerickit.utils.GGKOnAntiShakeClickListener;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didiglobal.oasis.common.model.VasPopUpOptions;
import com.didiglobal.oasis.common.model.VasPreCancelModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasCollectionUtil;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.operationpanel.AbsOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.OperationPanelItemModel;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperationPanelView implements IViewContainer, IOperationPanelView {
    private RecyclerView mRecyclerView;
    private OperationPanelAdapter mAdapter;
    private Activity mContext;
    private GridLayoutManager mLayoutManager;
    private AbsOperationPanelPresenter mPresenter;
    /**
     * Span count of the grid. A cancel item in the last position takes all of these spans.
     */
    private static int NEW_CARD_COLUMN_NUM = 3;//每行的列数
    /**
     * Chooses the order source for cancel tracking: 0 reads PsngerOrderHelper, 1 reads
     * DrvOrderCache, and any other value records nothing.
     */
    private int mRole;

    public OperationPanelView(Activity context, ViewGroup container, int role) {
        mContext = context;
        mRole = role;
        // Inflated against the container for its layout params but not attached. The caller adds
        // getView() itself.
        mRecyclerView = (RecyclerView) LayoutInflater.from(mContext)
                .inflate(R.layout.global_vamos_operation_panel_layout, container, false);
        mLayoutManager = new GridLayoutManager(mContext, NEW_CARD_COLUMN_NUM);
        mLayoutManager.setAutoMeasureEnabled(true);// 自适应高度。

        // The lookup reads the adapter's data by position, so it only works once items have been
        // set.
        mLayoutManager.setSpanSizeLookup(mSpanSizeLookupNew);
        // Adds side insets to common cells only.
        mRecyclerView.addItemDecoration(new BlankDividerItemDecoration());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new OperationPanelAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public View getView() {
        return mRecyclerView;
    }

    @Override
    public void setPresenter(AbsOperationPanelPresenter p) {
        mPresenter = p;
        // The adapter already exists from the constructor. Passing the presenter on lets rows
        // report clicks and inflate components.
        if (mAdapter != null) {
            mAdapter.setPresenter(mPresenter);
        }
    }

    /**
     * Only a cancel item in the last position widens to the full row. For example, with four items
     * ending in cancel, the first three fill one row and the cancel takes all three columns of the
     * next row. A cancel item anywhere else takes one cell.
     */
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookupNew = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            int controlId = mAdapter.getData().get(position).id;
            if (position == mAdapter.getItemCount() - 1 && controlId == 999) {//最后一项为取消按钮时占满整行
                return NEW_CARD_COLUMN_NUM;
            }
            return 1;
        }
    };

    /**
     * 如果有取消按钮，修改RecyclerView margin属性，使取消按钮和cell的间距缩小。
     */
    private void changeRecyclerViewMargin(List<OperationPanelItemModel> items) {
        // A single match is enough. The bottom margin becomes 0 when a cancel item exists and 10
        // dp otherwise, converted to pixels by UIUtils.dip2pxInt for the current density.
        boolean isCancelExist = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == 999) {
                isCancelExist = true;
                break;
            }
        }

        if (isCancelExist) {
            ((ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams()).bottomMargin = 0;
        } else {
            ((ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams()).bottomMargin = UIUtils.dip2pxInt(getView().getContext(), 10);
        }
    }

    /**
     * 显示数据，为空时隐藏
     *
     * @param items
     */
    @Override
    public void showItems(ArrayList<OperationPanelItemModel> items) {
        // Both null and empty input hide the panel, and the adapter keeps its previous data while
        // hidden.
        int itemCount = 0;
        if (!CollectionUtil.isEmpty(items)) {
            itemCount = items.size();
        }
        if (itemCount == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            // The margin is adjusted from the incoming list before the adapter receives it.
            changeRecyclerViewMargin(items);
            mAdapter.setData(items);
        }
    }

    /**
     * 暂未实现
     *
     * @param item
     * @param position
     */
    @Override
    public void addItem(OperationPanelItemModel item, int position) {
    }

    @Override
    public void removeItem(OperationPanelItemModel item) {
        // Matching uses indexOf and remove, so it goes by the model's equals. The list edited is
        // the one the adapter holds, which is the caller's earlier list.
        if (item == null || mAdapter.getData() == null) {
            return;
        }

        List<OperationPanelItemModel> items = mAdapter.getData();
        int elIndex = items.indexOf(item);
        if (elIndex != -1) {
            items.remove(item);
            // setData is given the same list and notifies the adapter itself, so the explicit
            // notify after it refreshes the rows a second time.
            mAdapter.setData(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateItem(OperationPanelItemModel item) {
        if (item == null || mAdapter.getData() == null) {
            return;
        }

        // The entry is removed and reinserted at the same index, so its position does not change.
        List<OperationPanelItemModel> items = mAdapter.getData();
        int elIndex = items.indexOf(item);
        if (elIndex != -1) {
            items.remove(item);
            items.add(elIndex, item);
        }

        // The refresh runs even when the item is not found, so changes made directly to a model
        // object already in the list still show up.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void update(ArrayList<OperationPanelItemModel> items) {
        // Null or empty lists are ignored, so unlike showItems this method never hides the panel.
        if (items == null || items.isEmpty()) {
            return;
        }

        List<OperationPanelItemModel> itemList = mAdapter.getData();
        if (itemList != null && itemList != items) {
            // The adapter holds the caller's earlier list, so clearing empties that list too. The
            // same list passed again is kept, so its items are shown.
            itemList.clear();
        }

        // After the swap, the panel is always made visible.
        changeRecyclerViewMargin(items);
        mAdapter.setData(items);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setComponentCreator(IComponentCreator creator) {
        // The creator is forwarded only if a presenter is already set; otherwise it is dropped.
        if (mPresenter != null) {
            mPresenter.setComponentCreator(creator);
        }
    }

    private RecyclerView.ViewHolder getViewHolderByPosition(int pos) {
        // -1 is treated as "no position" and yields no holder. Otherwise the RecyclerView returns
        // null for a position that is not laid out.
        if (pos != -1) {
            return mRecyclerView.findViewHolderForAdapterPosition(pos);
        }
        return null;
    }

    /**
     * Gives the icon view of a common cell, or the whole row for any other holder. It returns null
     * when there is no holder at that position.
     */
    private View getPopupTargetView(int pos) {
        RecyclerView.ViewHolder vh = getViewHolderByPosition(pos);
        if (vh == null) {
            return null;
        }

        View view = null;
        try {
            // If either caught exception occurs, the result falls back to null instead of
            // throwing.
            view = vh instanceof OperationPanelAdapter.OperationPanelCommonVH ? ((OperationPanelAdapter.OperationPanelCommonVH) vh).mIconView : vh.itemView;
        } catch (NullPointerException e) {
            view = null;
        } catch (ClassCastException e) {
            view = null;
        }

        return view;
    }

    @Override
    public void onRemove() {
        // Lets the adapter release the components it inflated, through the presenter.
        if (mAdapter != null) {
            mAdapter.onRemove();

        }
    }

    @Override
    public void showPreCancelDialog(VasPreCancelModel cancelModel) {
        // The dialog is shown only when the model, its popup info, at least one option, the title
        // and the message are all present.
        if (cancelModel == null ||
                cancelModel.popupInfo == null ||
                OasCollectionUtil.isEmpty(cancelModel.popupInfo.options) ||
                TextUtils.isEmpty(cancelModel.popupInfo.title) ||
                TextUtils.isEmpty(cancelModel.popupInfo.showMsg))
            return;

        GGKBtnTextAndCallback optionBtn = null;
        GGKBtnTextAndCallback closeBtn = null;
        // Option type 0 becomes the confirm button and type 1 the close button. A later option of
        // the same type replaces an earlier one, and other types are ignored.
        for (VasPopUpOptions options : cancelModel.popupInfo.options) {
            if (options.type == 0) {
                optionBtn = new GGKBtnTextAndCallback(options.text, new GGKOnAntiShakeClickListener() {
                    @Override
                    public void onAntiShakeClick(View v) {
                        // mPreCancelDrawer is assigned once the drawer is shown below, so it is
                        // already set by the time either button can be clicked.
                        mPreCancelDrawer.dismiss();
                        // The drawer is dismissed first, then the presenter is asked to cancel the
                        // order, and only after that is the click recorded.
                        mPresenter.cancelOrder();
                        trackCancelClick();
                    }
                });
            } else if (options.type == 1) {
                closeBtn = new GGKBtnTextAndCallback(options.text, new GGKOnAntiShakeClickListener() {
                    @Override
                    public void onAntiShakeClick(View v) {
                        mPreCancelDrawer.dismiss();
                        trackCancelBack();
                    }
                });
            }
        }

        // Both buttons are required. If either is missing, no dialog appears.
        if (optionBtn == null || closeBtn == null)
            return;

        // showLink equal to 1 selects the drawer template with an extra link line, which asks the
        // presenter to open the link's target. Any other value uses the plain two-button template.
        if (cancelModel.linkInfo != null && cancelModel.linkInfo.showLink == 1) {
            mPreCancelDrawer = GGKUICreator.showDrawerModel(mContext,
                    new GGKDrawerModel4(cancelModel.popupInfo.title, cancelModel.linkInfo.title, new GGKOnAntiShakeClickListener() {
                        @Override
                        public void onAntiShakeClick(View v) {
                            mPresenter.openCancelRule(cancelModel.linkInfo.link);
                        }
                    }, optionBtn, closeBtn)
                            .setSubTitle(cancelModel.popupInfo.showMsg)
                            .setImgModel(new GGKImgModel())
            );
        } else {
            mPreCancelDrawer = GGKUICreator.showDrawerModel(mContext,
                    new GGKDrawerModel2(cancelModel.popupInfo.title, optionBtn, closeBtn)
                            .setSubTitle(cancelModel.popupInfo.showMsg)
                            .setImgModel(new GGKImgModel())
            );
        }
    }

    /**
     * The drawer on screen, kept so that button callbacks can dismiss it. It is replaced each time
     * the dialog is shown.
     */
    protected GGKAbsDrawer mPreCancelDrawer;

    /**
     * Records the confirm click with a page scene taken from the current order's status. The
     * driver branch also adds the order id as trip_id. Nothing is recorded when there is no
     * current order.
     */
    private void trackCancelClick() {//取消订单弹窗item点击事件

        if (mRole == 0) {
            PsngerOrder orderInfo = PsngerOrderHelper.getOrder();
            if (orderInfo != null) {
                VasOmegaUtil.trackEvent("ibt_gp_vamoscanceltrip_cancel_ck", "page", VasOmegaUtil.getPaxScene(orderInfo.status));
            }
        } else if (1 == mRole) {
            DrvOrderDetail drvOrderDetail = DrvOrderCache.getInstance().getCurrentOrder();
            if (drvOrderDetail != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("page", VasOmegaUtil.getDrvScene(drvOrderDetail.getStatus()));
                map.put("trip_id", drvOrderDetail.getOrderId());
                VasOmegaUtil.trackEvent("ibt_gd_vamoscanceltrip_cancel_ck", map);
            }
        }
    }

    /**
     * Same shape as trackCancelClick, but records the close-button event under its own event
     * names.
     */
    private void trackCancelBack() {//取消订单弹窗item点击事件
        if (mRole == 0) {
            PsngerOrder orderInfo = PsngerOrderHelper.getOrder();
            if (orderInfo != null) {
                VasOmegaUtil.trackEvent("ibt_gp_vamoscanceltrip_back_ck", "page", VasOmegaUtil.getPaxScene(orderInfo.status));
            }
        } else if (1 == mRole) {
            DrvOrderDetail drvOrderDetail = DrvOrderCache.getInstance().getCurrentOrder();
            if (drvOrderDetail != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("page", VasOmegaUtil.getDrvScene(drvOrderDetail.getStatus()));
                map.put("trip_id", drvOrderDetail.getOrderId());
                VasOmegaUtil.trackEvent("ibt_gd_vamoscanceltrip_back_ck", map);
            }
        }
    }

    /**
     * Gives common cells 16 dp insets on the left and right. Cancel and component rows get none.
     */
    private class BlankDividerItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildViewHolder(view) instanceof OperationPanelAdapter.OperationPanelCommonVH) {
                outRect.set(UIUtils.dip2pxInt(mContext, 16), 0, UIUtils.dip2pxInt(mContext, 16), 0);
            }
        }
    }

    /**
     * 分割线，目前没有
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * Paint for one-pixel vertical separators drawn by onDraw.
         */
        private Paint paint;

        public DividerDecoration() {
            paint = new Paint();
            paint.setColor(Color.parseColor("#E5E5E5"));
            paint.setStrokeWidth(1);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int spanCount = mLayoutManager.getSpanCount();
            int childCount = parent.getChildCount();

            // Rounds the row count up. For example, 7 children in 3 spans give 2 full rows with 1
            // left over, so lineCount becomes 3.
            int lineCount = childCount / spanCount;
            int remain = childCount % spanCount;
            if (remain > 0) {
                lineCount++;
            }

            int lineHeight = 0;
            int columnWidth = 0;
            int columnCount = childCount >= spanCount ? spanCount : childCount;

            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            // A zero-sized parent or zero children returns before the divisions below, so neither
            // divisor can be zero.
            if (parentWidth == 0 || parentHeight == 0) {
                return;
            }

            if (columnCount == 0 || lineCount == 0) {
                return;
            }

            // Continuing the example with a 300 by 150 parent: columnWidth is 100 and lineHeight
            // is 50.
            columnWidth = parentWidth / columnCount;
            lineHeight = parentHeight / lineCount;

            //计算分隔线部分
            for (int row = 0; row < lineCount; row++) {
                // A vertical line is drawn at the right edge of each column, including the
                // parent's right edge. In the last of several rows, only the first remain columns
                // get lines. In the example above, rows 0 and 1 get lines at x = 100, 200 and 300,
                // and row 2 only at x = 100.
                for (int column = 1; column <= columnCount; column++) {

                    // With a single row, every column gets its line, and remain is not consulted.
                    if (lineCount == 1) {
                        if (column <= columnCount) {
                            c.drawLine(column * columnWidth, row * lineHeight, column * columnWidth, (row + 1) * lineHeight, paint);
                        }
                        continue;
                    }
                    if (row != lineCount - 1 || column <= remain) {
                        c.drawLine(column * columnWidth, row * lineHeight, column * columnWidth, (row + 1) * lineHeight, paint);
                    }

                }
            }
        }
    }

}
