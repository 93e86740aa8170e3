/*
 * Shows one order row: the time, the start and optional destination, a status tag coloured from
 * the model's colour strings and, for driver trips with carpool find info, a find-riders block.
 * init inflates the layout and finds every child view, so each setter depends on the constructor
 * having run first. setDate stores the order id before it calls showFindRides, because both
 * find-riders tracking events use that id, including the one sent later on click. setDividerType
 * is separate from setDate and changes only the divider's visibility and the bottom padding.
 */
package com.didiglobal.vamos.home.processingorder.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.oasis.orderflow.model.DrvCarpoolInfoModel;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasisGlideUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.home.processingorder.model.VasDrvHomeTripInfoModel;
import com.didiglobal.vamos.home.processingorder.model.VasHomeOrderInfoModel;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class VasHomeOrderCellView extends RelativeLayout {

   /**
    * Values for setDividerType: 0 hides the divider, 1 shows it, and 2 hides it and adds bottom
    * padding.
    */
   static final int DIVIDER_TYPE_NONE = 0;
   static final int DIVIDER_TYPE_LINE = 1;
   static final int DIVIDER_TYPE_PADDING = 2;

   /**
    * Marks int parameters that should hold one of the DIVIDER_TYPE constants; it declares no
    * members.
    */
   public @interface DividerType {

   }

   public interface OnCellClickListener {

      void onClick(int position, View view);
   }

   private TextView mTimeView;
   private TextView mRouteFromView;
   private ImageView mRouteArrow;
   private TextView mRouteToView;
   private TextView mTagView;
   private TextView mHintView;
   private View mDivider;

   public VasHomeOrderCellView(Context context) {
      this(context, null);
   }

   public VasHomeOrderCellView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public VasHomeOrderCellView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }

   private void init() {
      // Inflates the row layout into this view itself, and the child lookups below depend on that.
      inflate(getContext(), R.layout.vas_home_progressing_order, this);
      mTimeView = (TextView) findViewById(R.id.time);
      mRouteFromView = (TextView) findViewById(R.id.route_from);
      mRouteArrow = (ImageView) findViewById(R.id.route_arrow);
      mRouteToView = (TextView) findViewById(R.id.route_to);
      mTagView = (TextView) findViewById(R.id.tag);
      mHintView = (TextView) findViewById(R.id.hint);
      mDivider = findViewById(R.id.divider);
      // These four fields are declared further down the class but are assigned here with the rest.
      mIvRiderImg = (ImageView) findViewById(R.id.iv_rider_img);
      mIvAddImg = (ImageView) findViewById(R.id.iv_add_img);
      mTvFindText = (TextView) findViewById(R.id.tv_find_text);
      mFindRidesContainer = (ViewGroup) findViewById(R.id.find_riders_container);

      setBackgroundResource(R.drawable.vas_home_progressing_order_bg);
      // The 16dp top padding matches what every branch of setDividerType sets.
      setPadding(0, OasUIUtil.dip2px(getContext(), 16), 0, 0);
   }

   /**
    * Any value other than 0 or 1 takes the last branch; INVISIBLE hides the divider but still
    * keeps its space in the layout.
    */
   public void setDividerType(@DividerType int dividerType) {
      if (dividerType == DIVIDER_TYPE_NONE) {
         mDivider.setVisibility(INVISIBLE);
         setPadding(0, OasUIUtil.dip2px(getContext(), 16), 0, 0);
      } else if (dividerType == DIVIDER_TYPE_LINE) {
         mDivider.setVisibility(VISIBLE);
         setPadding(0, OasUIUtil.dip2px(getContext(), 16), 0, 0);
      } else {
         mDivider.setVisibility(INVISIBLE);
         // This is the only branch that sets bottom padding, 4dp, and the other branches reset it
         // to 0.
         setPadding(0, OasUIUtil.dip2px(getContext(), 16), 0, OasUIUtil.dip2px(getContext(), 4));
      }
   }

   private String curOrderId;


   public void setDate(VasHomeOrderInfoModel model) {
      // Kept in a field because the find-riders click listener reads it later.
      curOrderId= model.orderId;
      mTagView.setText(model.statusText);
      // Color.parseColor throws on a null or unknown string, and the catch then keeps the XML
      // styling; if only backgroundColor fails, the text colour and stroke already set stay in
      // place.
      try {
         mTagView.setTextColor(Color.parseColor(model.fontColor));
         // mutate() gives this tag its own drawable state, so recolouring it doesn't touch the
         // same background resource used elsewhere.
         GradientDrawable gradientDrawable = (GradientDrawable) mTagView.getBackground().mutate();
         gradientDrawable.setStroke(OasUIUtil.dip2px(getContext(), 0.5f), Color.parseColor(model.fontColor));
         gradientDrawable.setColor(Color.parseColor(model.backgroundColor));
         mTagView.setBackground(gradientDrawable);
      } catch (Exception e) {
         //没有对应色值,则使用xml中设置的样式
      }

      mTimeView.setText(model.departureTime);
      mRouteFromView.setText(model.startName);
      // With no destination, the arrow and the destination text are both removed from the layout.
      if (TextUtil.isEmpty(model.destName)) {
         mRouteArrow.setVisibility(GONE);
         mRouteToView.setVisibility(GONE);
      } else {
         mRouteArrow.setVisibility(VISIBLE);
         mRouteToView.setVisibility(VISIBLE);
         mRouteToView.setText(model.destName);
      }
      // The hint is always hidden, whatever the model holds.
      mHintView.setVisibility(GONE);
      // Only driver trip models change the find-riders container's visibility; other models leave
      // it as the layout set it.
      if (model instanceof VasDrvHomeTripInfoModel) {
         final DrvCarpoolInfoModel carpoolInfo = ((VasDrvHomeTripInfoModel) model).carpoolInfo;
         if (carpoolInfo == null || carpoolInfo.findInfo == null) {
            mFindRidesContainer.setVisibility(GONE);
         } else {
            mFindRidesContainer.setVisibility(VISIBLE);
            showFindRides(carpoolInfo);
         }
      }
   }

   /**
    * The caller has already checked that model.findInfo is non-null. The avatar comes from the
    * first carpool order only, and an empty avatar leaves the image view as it was.
    */
   private void showFindRides(final DrvCarpoolInfoModel model) {

      if (model.carpoolOrder != null && model.carpoolOrder.orderInfo != null
          && model.carpoolOrder.orderInfo.size() > 0
          && !TextUtils.isEmpty(model.carpoolOrder.orderInfo.get(0).avatar)) {
         OasisGlideUtils.setCircleImageView(getContext(), mIvRiderImg,
             model.carpoolOrder.orderInfo.get(0).avatar, R.drawable.global_default_head);
      }
      if (!TextUtils.isEmpty(model.findInfo.findIcon)) {
         Glide.with(getContext()).load(model.findInfo.findIcon).into(mIvAddImg);
      }
      if (model.findInfo.findMsg != null) {
         model.findInfo.findMsg.bindTextView(mTvFindText);
      }

      // Replaces any earlier listener, so repeated binding leaves one click action that opens
      // redirectUrl and tracks the click.
      mFindRidesContainer.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            OrderServingUtil.getInstance()
                .processTrip2Url(getContext(), model.findInfo.redirectUrl);
            trackHomeCarpoolEnterCk(curOrderId);
         }
      });
      // Sends the show event every time the block is bound, not once per order.
      trackHomeCarpoolEnterSw(curOrderId);
   }


   private ViewGroup mFindRidesContainer;
   private ImageView mIvRiderImg;
   private ImageView mIvAddImg;
   private TextView mTvFindText;

   /**
    * Used as the anchor for the find-riders tip bubble.
    */
   public ViewGroup getFindRidesContainer() {
      return mFindRidesContainer;
   }


   /**
    * The "k"/"v" pair marks a show on the main page, and otherid carries the current order id,
    * which may be null.
    */
   private void trackHomeCarpoolEnterSw(String otherid) {
      Map<String, Object> params = new HashMap<>();
      params.put("k", "show");
      params.put("v", "mainpage");
      params.put("otherid", otherid);
      VasOmegaUtil.trackEvent("ibt_gp_hitchgd_mainpage_carpoolentrance_sw", params);
   }

   /**
    * Same parameters as the show event, but "k" is "click".
    */
   private void trackHomeCarpoolEnterCk(String otherid) {
      Map<String, Object> params = new HashMap<>();
      params.put("k", "click");
      params.put("v", "mainpage");
      params.put("otherid", otherid);
      VasOmegaUtil.trackEvent("ibt_gp_hitchgd_mainpage_carpoolentrance_ck", params);
   }
}
