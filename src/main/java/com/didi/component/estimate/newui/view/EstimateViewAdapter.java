/*
 * Gives the IEstimateView methods listed here empty bodies or default return values, so a subclass
 * overrides only what its view supports. Void methods do nothing, int getters return 0, and the
 * view, item-view and visible-index getters return null. setScrollToBottom, setScrollToTop,
 * getMessageViewHeight and hideMessageView carry no @Override and serve as extra hooks for
 * subclasses.
 */
package com.didi.component.estimate.newui.view;

import android.view.View;

import com.didi.component.common.model.GroupModel;
import com.didi.component.common.model.ItemModel;
import com.didi.component.common.model.PriceModel;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.component.estimate.view.IEstimateView;
import com.didi.component.estimate.view.horizontalview.DragMotionDetector;

import java.util.List;

public abstract class EstimateViewAdapter  implements IEstimateView {
    @Override
    public void updateEtdLayout(boolean show) {

    }

    @Override
    public void showOpActivityLabel(CharSequence tagName, CharSequence detail) {

    }

    @Override
    public void setSelectedItem(int position) {

    }

    @Override
    public void setSelectedItem(ItemModel itemModel) {

    }

    public void setScrollToBottom() {

    }

    public void setScrollToTop() {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void hideTitle() {

    }

    @Override
    public void showTitle(String tile) {

    }

    @Override
    public void hideSubTitle() {


    }

    @Override
    public void showSubTitle(String subTitle) {

    }

    @Override
    public void showQuotaGuideTips() {

    }

    @Override
    public void showNoQuotaTips() {


    }

    @Override
    public void dismissTips() {


    }

    @Override
    public void showLoading() {


    }

    @Override
    public void hideLoading() {


    }

    @Override
    public void hideCouponLayout() {

    }

    @Override
    public void showCouponLayout() {
    }

    @Override
    public void setCouponMsg(String msg) {

    }

    @Override
    public void showComponentConfigBanner(View view) {
    }

    @Override
    public void hideComponentConfigBanner() {

    }

    @Override
    public void setPriceData(List<PriceModel> priceModel) {
    }

    @Override
    public void setGroupData(GroupModel groupModel) {

    }

    @Override
    public void setFlingOffset(int offset, boolean isSmooth) {

    }

    /**
     * A fling offset of 0 pixels and item indices of 0 are the defaults until a subclass measures
     * real items.
     */
    @Override
    public int getFlingOffsetPixel() {
        return 0;

    }

    @Override
    public int getFirstVisibleItemIndex(float flingOffsetPercentage) {
        return 0;
    }

    @Override
    public int getLastVisibleItemIndex(float flingOffsetPercentage) {
        return 0;
    }

    /**
     * Returns null rather than an empty list, so callers of a subclass that does not override this
     * receive null.
     */
    @Override
    public List<Integer> getAllVisibleItemIndex(float minWidthPercentage, float minHeightPercentage) {
        return null;
    }

    /**
     * No view by default; a subclass that backs a real layout must override this to expose it.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public View getItemView(int index) {
        return null;
    }

    @Override
    public void setPresenter(AbsEstimatePresenter presenter) {
    }

    /**
     * Reports a width of 0 for any itemSize.
     */
    @Override
    public int getItemMeasureWidth(int itemSize) {
        return 0;
    }

    @Override
    public void setDragMotionEventListener(DragMotionDetector.DragMotionEventListener listener)
    {
    }

    /**
     * The message view height stays 0 until a subclass has a message view to measure.
     */
    public int getMessageViewHeight(){
        return 0;
    }

    public void hideMessageView(){
    }
}
