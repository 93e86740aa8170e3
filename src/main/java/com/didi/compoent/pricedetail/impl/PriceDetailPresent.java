/*
 * Drives the price-detail popup. The constructor reads a price model and an item model from the
 * component extras. onAdd then builds the row list: it fills in or drops empty content rows and
 * appends two-price and carpool rows, then pushes the list, title, subtitle and car image to the
 * view. The done button and the back press both publish the same hide event. Tapping an H5 row
 * opens a web page whose address getPriceDetailUrl builds from the country code and the parsed
 * price model.
 */
package com.didi.compoent.pricedetail.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.compoent.pricedetail.AbsPriceDetailPresent;
import com.didi.compoent.pricedetail.adapter.PriceDetailAdapter;
import com.didi.compoent.pricedetail.model.PriceDetailItem;
import com.didi.compoent.pricedetail.model.PriceDetailModel;
import com.didi.compoent.pricedetail.utils.PriceDetailOmegaUtil;
import com.didi.compoent.pricedetail.utils.PriceDetailUtils;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.common.h5.PriceDetailWebActivity;
import com.didi.component.common.model.ItemModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.sdk.apm.utils.Objects;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.nation.NationComponentData;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.unifylogin.api.OneLoginFacade;
import com.quavaro.R;

import java.util.List;

public class PriceDetailPresent extends AbsPriceDetailPresent {
    private static final String COUNTRY_CODE_AU = "AU";
    private static final String COUNTRY_CODE_BR = "BR";
    private static final String COUNTRY_CODE_JP = "JP";
    private static final String URL_PRICE_DETAIL_GLOBAL = "https://pages.intl-rides.example/global/driver-static-apac/apps/price/airport-fixed-price/index.html";
    private static final String URL_PRICE_DETAIL_BR = "https://pages.regional-rides.example/passenger/apps/price/price-rule-v2/index.html";
    private static final String URL_PRICE_DETAIL_GLOBAL_NO_100 = "https://pages.intl-rides.example/global/passenger/apps/price/price-rule-v2/index.html";
    /**
     * Parsed from the BUNDLE_PRICE_DETAIL string extra; stays null when the params or extras are
     * missing.
     */
    private PriceDetailModel mPriceDetailModel;
    /**
     * Read from the BUNDLE_PRICE_DETAIL_ITEM extra; each use in onAdd checks it for null first.
     */
    private ItemModel mItemModel;
    protected BusinessContext mBusinessContext;
    /**
     * Set in onAdd only for two-price items. When the lookup yields null, both the two-price row
     * and the pop car icon are skipped.
     */
    private CarInfo mPopCarInfo;

    public PriceDetailPresent(ComponentParams params) {
        super(params);
        // With null params the constructor returns early and every field here keeps null.
        if (Objects.isNull(params)) {
            return;
        }
        mBusinessContext = params.bizCtx;
        if (Objects.nonNull(params.extras)) {
            mPriceDetailModel = new PriceDetailModel();
            mPriceDetailModel.parse(params.extras.getString("BUNDLE_PRICE_DETAIL"));
            mItemModel = (ItemModel) params.extras.getSerializable("BUNDLE_PRICE_DETAIL_ITEM");
        }
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        if (mItemModel != null && mItemModel.isTwoPrice) {
            // Looked up before the list is built because both the appended two-price row and the
            // car image below depend on it.
            mPopCarInfo = PriceDetailUtils.getPopByTwoPrice(mBusinessContext, mItemModel);
        }

        List<PriceDetailItem> list = Objects.requireNonNull(mPriceDetailModel).itemList;
        if (!CollectionUtil.isEmpty(list)) {
            int pos = -1;
            // Each type-2 row with empty content is filled from getDetailContent. When that text
            // is empty as well, the row's index is kept in pos instead. pos ends up holding the
            // last such index, and the one removal happens after the loop so the indexes stay
            // valid during iteration.
            for (int i = 0; i < list.size(); i++) {
                PriceDetailItem item = list.get(i);
                if (item.type == 2 && TextUtils.isEmpty(item.content)) {
                    if (TextUtils.isEmpty(getDetailContent())) {
                        pos = i;
                    } else {
                        item.content = getDetailContent();
                    }
                }
            }
            if (pos >= 0) {
                list.remove(pos);
            }
            // A type-5 row is appended only when the item is two-price and both a pop car name and
            // pop info text exist; TwoPriceItemHolder shows the name as the title and the info as
            // the content.
            if (mItemModel != null && mItemModel.isTwoPrice && mPopCarInfo != null && !TextUtils.isEmpty(mPopCarInfo.getName()) && mPriceDetailModel != null && !TextUtils.isEmpty(mPriceDetailModel.twoPricePopInfo)) {
                PriceDetailItem twoPriceItem = new PriceDetailItem();
                twoPriceItem.type = 5;
                twoPriceItem.title = mPopCarInfo.getName();
                twoPriceItem.content = mPriceDetailModel.twoPricePopInfo;
                list.add(twoPriceItem);
            }

            // Carpool scene 3 first appends a type-6 header, but only if either not-match text is
            // present. It then always appends a type-0 total row built from the not-match fee and
            // the currency symbol, so the total comes last.
            if (mItemModel != null && mItemModel.getCarpoolOrderScene() == 3) {
                if (!TextUtils.isEmpty(mPriceDetailModel.notMatchTitle) || !TextUtils.isEmpty(mPriceDetailModel.notMatchSubTitle)) {
                    PriceDetailItem detailItem = new PriceDetailItem();
                    detailItem.type = 6;
                    detailItem.title = mPriceDetailModel.notMatchTitle;
                    detailItem.content = mPriceDetailModel.notMatchSubTitle;
                    list.add(detailItem);
                }

                PriceDetailItem totalItem = new PriceDetailItem();
                totalItem.type = 0;
                totalItem.title = mPriceDetailModel.totalFeeLabel;
                totalItem.price = mPriceDetailModel.notMatchTotalFee;
                totalItem.priceUnit = mPriceDetailModel.currencySymbol;
                list.add(totalItem);
            }

            // The view receives rows only when the incoming list is non-empty; otherwise the
            // view's updateItems is never called and the adapter stays unattached.
            mView.updateItems(list);
        }

        // Title and subtitle each try three sources in order: two-price text, then carpool scene 3
        // text, then the item model's own text, and the first non-empty one wins. For example, a
        // two-price item with an empty twoPriceTitle shows matchTitle if it is scene 3 and that
        // title exists, and otherwise the item model's title.
        if (mItemModel != null) {
            if (mPriceDetailModel != null && mItemModel.isTwoPrice && !TextUtils.isEmpty(mPriceDetailModel.twoPriceTitle)) {
                mView.setTitle(mPriceDetailModel.twoPriceTitle);
            } else if (mItemModel.getCarpoolOrderScene() == 3 && !TextUtils.isEmpty(mPriceDetailModel.matchTitle)) {
                mView.setTitle(mPriceDetailModel.matchTitle);
            } else if (!TextUtils.isEmpty(mItemModel.getTitle())) {
                mView.setTitle(mItemModel.getTitle());
            }
            // The subtitle is made visible up front and hidden only when all three subtitle
            // sources are empty.
            mView.setSubTitleVisible(View.VISIBLE);
            if (mItemModel.isTwoPrice && mPriceDetailModel != null && !TextUtils.isEmpty(mPriceDetailModel.twoPriceSubTitle)) {
                mView.setSubTitle(mPriceDetailModel.twoPriceSubTitle);
            } else if (mItemModel.getCarpoolOrderScene() == 3 && !TextUtils.isEmpty(mPriceDetailModel.matchSubTitle)) {
                mView.setSubTitle(mPriceDetailModel.matchSubTitle);
            } else if (!TextUtils.isEmpty(mItemModel.getSubTitle())) {
                mView.setSubTitle(mItemModel.getSubTitle());
            } else {
                mView.setSubTitleVisible(View.GONE);
            }

            // For two-price items the pop car icon comes first, then the item model's icon URL;
            // with neither, the image is left unchanged.
            if (mItemModel.isTwoPrice && mPopCarInfo != null && !TextUtils.isEmpty(mPopCarInfo.getCarIcon())) {
                mView.setCarTypeImage(mPopCarInfo.getCarIcon());
            } else if (!TextUtils.isEmpty(mItemModel.getIconUrl())) {
                mView.setCarTypeImage(mItemModel.getIconUrl());
            }

        }
        mView.setOnDoneButtonClickListener(mOnClickListener);
        // The adapter reads this listener at tap time, so setting it after the rows were pushed
        // still reaches them.
        mView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * The done button and onBackPressed publish the same event, named for hiding this popup, so
     * both exits behave alike.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            doPublish("event_hide_popup_component", "price_detail");
        }
    };

    private final PriceDetailAdapter.OnItemClickListener mOnItemClickListener = new PriceDetailAdapter.OnItemClickListener() {
        @Override
        public void onClick(PriceDetailItem item) {
            // Only type-3 rows open the web page. FLAG_ACTIVITY_NEW_TASK allows the activity to be
            // started from a context that is not itself an activity.
            if (item != null && item.type == 3) {
                Intent intent = new Intent(mContext, PriceDetailWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("web_view_model", GlobalWebUrl.buildWebViewModel(getPriceDetailUrl()));
                mContext.startActivity(intent);

                EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
                String modelTraceId = FormStore.getInstance().getEstimateModelTraceId();
                // The H5 click is reported only when both the current estimate and the estimate
                // model trace id are present.
                if (estimateItem != null && modelTraceId != null) {
                    PriceDetailOmegaUtil.sendPriceDetailH5Click(estimateItem.estimateId, modelTraceId);
                }
            }
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        doPublish("event_hide_popup_component", "price_detail");
        return true;
    }

    /**
     * Chooses a country-specific explanation from the ISO code, FormStore's Bid and the estimate's
     * countPriceType. Any case that matches nothing, including a missing estimate, returns the
     * empty string, which onAdd takes as the signal to drop the empty type-2 row. For JP with Bid
     * 378, countPriceType 100 gives the airport text. Any other type gives the non-airport text
     * joined by a space to a sentence chosen by isPickupFree.
     */
    public String getDetailContent() {
        String countryCode = BusinessUtils.getCountryIsoCode(mBusinessContext);
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (COUNTRY_CODE_AU.equalsIgnoreCase(countryCode)) {
            if (FormStore.getInstance().Bid == 383) {
                if (estimateItem != null && estimateItem.countPriceType != 2) {
                    return mContext.getString(R.string.global_price_detail_content_aus_no_fixed_price);
                }
            }
        } else if (COUNTRY_CODE_BR.equalsIgnoreCase(countryCode)) {
            if (FormStore.getInstance().Bid == 316
                    || FormStore.getInstance().Bid == 20001
                    || FormStore.getInstance().Bid == 327) {
                if (estimateItem != null && estimateItem.countPriceType == 2) {
                    return mContext.getString(R.string.global_price_detail_content_brazil_fixed_price);
                }
            }
        } else if (COUNTRY_CODE_JP.equalsIgnoreCase(countryCode)) {
            if (FormStore.getInstance().Bid == 378) {
                if (estimateItem != null) {
                    if (estimateItem.countPriceType == 100) {
                        return mContext.getString(R.string.global_price_detail_content_jp_airport);
                    } else {
                        String content = mContext.getString(R.string.global_price_detail_content_jp_no_airport);
                        if (estimateItem.isPickupFree) {
                            return content + " " +
                                    mContext.getString(R.string.global_price_detail_content_jp_no_airport_free);
                        } else {
                            return content + " " +
                                    mContext.getString(R.string.global_price_detail_content_jp_no_airport_no_free);
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * The Brazil country code always selects the Brazil page. Elsewhere, countPriceType 100
     * selects the first global page, and other types outside JP use the second global page.
     */
    private String getPriceDetailUrl() {
        StringBuilder builder = new StringBuilder();
        String countryCode = BusinessUtils.getCountryIsoCode(mBusinessContext);
        if (COUNTRY_CODE_BR.equalsIgnoreCase(countryCode)) {
            builder.append(URL_PRICE_DETAIL_BR);
        } else {
            if (mPriceDetailModel.countPriceType == 100) {
                builder.append(URL_PRICE_DETAIL_GLOBAL);
            } else if (!COUNTRY_CODE_JP.equalsIgnoreCase(countryCode)) {
                builder.append(URL_PRICE_DETAIL_GLOBAL_NO_100);
            }
        }
        Uri parse = Uri.parse(builder.toString());
        Uri.Builder uriBuilder = parse.buildUpon();
        // Price, origin, business and destination values are appended from the parsed model;
        // numeric fields are turned into strings with String.valueOf.
        uriBuilder.appendQueryParameter("price_token", mPriceDetailModel.priceToken);
        uriBuilder.appendQueryParameter("flat", String.valueOf(mPriceDetailModel.flat));
        uriBuilder.appendQueryParameter("flng", String.valueOf(mPriceDetailModel.flng));
        uriBuilder.appendQueryParameter("business_id", String.valueOf(mPriceDetailModel.businessId));
        uriBuilder.appendQueryParameter("departure_time", mPriceDetailModel.departureTime);
        uriBuilder.appendQueryParameter("dest_lng", String.valueOf(mPriceDetailModel.destLng));
        uriBuilder.appendQueryParameter("dest_lat", String.valueOf(mPriceDetailModel.destLat));
        // Time zone offset and language are added only when nation data is available; the login
        // token is appended last in every case.
        NationComponentData data = NationTypeUtil.getNationComponentData();
        if (null != data) {
            uriBuilder.appendQueryParameter("utc_offset", String.valueOf(data.getTimeZoneUtcOffset()));
            uriBuilder.appendQueryParameter("lang", data.getGLang());
        }
        uriBuilder.appendQueryParameter("token", OneLoginFacade.getStore().getToken());
        return uriBuilder.build().toString();
    }
}
