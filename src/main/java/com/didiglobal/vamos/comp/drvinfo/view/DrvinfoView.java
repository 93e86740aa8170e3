/*
 * Renders a driver and car card for one passenger order and restyles it as the trip moves between
 * states. The constructor inflates the layout and caches its child views. setData stores the
 * order, fills names, scores, car text and the verify and extra tags, then starts the image loads.
 * The showDrvInfo* methods switch between the horizontal and vertical layouts and adjust padding
 * and sizes; every show method except showDrvInfoBeforeArrived reads the stored order directly, so
 * setData must run first. Avatar and car images load through Glide, each with a success flag and a
 * retry counter, and avatar taps go to the presenter.
 */
package com.didiglobal.vamos.comp.drvinfo.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.global.globalgenerickit.utils.UiUtils;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.common.view.VasCircleTransformWithBorder;
import com.didiglobal.oasis.common.widget.VasVerifyTagView;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.vamos.comp.drvinfo.presenter.AbsDrvinfoPresenter;
import com.quavaro.R;

import java.util.List;

public class DrvinfoView implements  View.OnClickListener,IDrvinfoView {
    /**
     * Inflated root returned by getView; it is not attached to the parent passed to the
     * constructor, so the caller adds it.
     */
    protected View mRootView;
    private Context mContext;
    private TextView mHoriticalDrvName;
    private TextView mVerticalDrvName;
    private TextView mDrvScoreText;
    private TextView mDrvOrderCnt;
    private TextView mDot;
    private ImageView mHoriticalCarImg;
    private ImageView mVerticalCarImg;
    /**
     * The two alternative card layouts; each show method makes one of them visible and the other
     * GONE.
     */
    private View mHoriticalLayout;
    private View mVerticalLayout;
    /**
     * Avatar container at the start of the horizontal row, shown by showAfterArrivedView;
     * mEndAvatarView is shown instead before arrival.
     */
    private View mForwardAvatar;
    private View mEndAvatarView;
    private TextView mHoriticalCarInfo;
    private TextView mVerticalCarInfo;
    private LinearLayout mHoriticalExtraInfoLayout;
    private LinearLayout mVerticalExtraInfoLayout;
    private TextView mHoriticalCarNum;
    private TextView mVerticalCarNum;
    private LinearLayout mHoriticalVerifInfoLayout;
    private ImageView mBigAvatarImg;
    private ImageView mMediumAvatarImg;
    private ImageView mSmallAvatarImg;
    private AbsDrvinfoPresenter mPresenter;
    /**
     * Last order passed to setData; read by the show methods, the posted name-width runnables and
     * the image retry callbacks.
     */
    private PsngerOrder mPsngerOrder;
    private View mHoriticalInfoLayout;
    public static final String TAG = "DrvinfoView";
    private LinearLayout mVerticalDrvInfoLayout;
    private RelativeLayout mDrvAllInfo;
    private boolean isLoadAvatarSuccsess=false;//是否加载头像成功
    /**
     * Remaining avatar load attempts. Each onLoadFailed callback takes one, and at zero the image
     * views get that callback's drawable.
     */
    private  int retryAvatarCount=3;
    private boolean isLoadCarImgSuccess=false;//是否加载车辆图片成功
    /**
     * Attempts left for the car image, counted down in handleCarImg's failure callback the same
     * way as retryAvatarCount.
     */
    private  int retryCarImgCount=3;





    /**
     * The activity serves as the context for inflation, dp conversion, colours and every Glide
     * request in this view.
     */
    public DrvinfoView(Activity context,ViewGroup rootView){
         this.mContext=context;
         initView(rootView);
     }

    private void initView(ViewGroup rootView) {
        // With attachToRoot false, rootView only supplies the layout params type, and the inflated
        // view is not added to it here.
        mRootView= LayoutInflater.from(mContext).inflate(R.layout.vas_global_psger_drv_info_view,rootView,false);
        mHoriticalLayout =mRootView.findViewById(R.id.drv_info_horizontal);
        mVerticalLayout=mRootView.findViewById(R.id.drv_info_vertical);
        mForwardAvatar=mRootView.findViewById(R.id.horizontal_avator_foward);
        mEndAvatarView=mRootView.findViewById(R.id.horizontal_avator_end);
        mHoriticalCarImg=mRootView.findViewById(R.id.horizontal_car_img);
        mVerticalCarImg=mRootView.findViewById(R.id.vertical_car_img);
        mHoriticalDrvName =mRootView.findViewById(R.id.horizontal_drv_name);
        mVerticalDrvName=mRootView.findViewById(R.id.vertical_drv_name);
        mDrvScoreText=mRootView.findViewById(R.id.horizontal_drv_score);
        mDrvOrderCnt=mRootView.findViewById(R.id.horizontal_order_cnt);
        mDot=mRootView.findViewById(R.id.dot);
        mHoriticalCarInfo=mRootView.findViewById(R.id.horizontal_car_info);
        mHoriticalExtraInfoLayout=mRootView.findViewById(R.id.horizontal_extra_info_layout);
        mHoriticalVerifInfoLayout=mRootView.findViewById(R.id.verify_layout);
        mVerticalExtraInfoLayout=mRootView.findViewById(R.id.vertical_extro_info_layout);
        mHoriticalCarNum=mRootView.findViewById(R.id.horizontal_car_num);
        mVerticalCarNum=mRootView.findViewById(R.id.vertical_car_num);
        mVerticalCarInfo=mRootView.findViewById(R.id.vertical_car_info);
        mBigAvatarImg=mRootView.findViewById(R.id.drv_big_image_iv);
        mMediumAvatarImg=mRootView.findViewById(R.id.drv_medium_avater_iv);
        mSmallAvatarImg=mRootView.findViewById(R.id.drv_small_avatar_iv);
        mHoriticalInfoLayout=mRootView.findViewById(R.id.vas_horizontal_info_layout);
        mVerticalDrvInfoLayout=mRootView.findViewById(R.id.vertical_car_info_layout);
        mDrvAllInfo = mRootView.findViewById(R.id.horizontal_drv_all_info);


        // All three avatar sizes share this listener, so a tap on any of them reaches onClick.
        mBigAvatarImg.setOnClickListener(this);
        mMediumAvatarImg.setOnClickListener(this);
        mSmallAvatarImg.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsDrvinfoPresenter presenter) {
     this.mPresenter=presenter;
    }

    @Override
    public void showDrvInfoBeforeArrived() {
       OasLog.d(TAG,"showDrvInfoBeforeArrived");
       // Before arrival the horizontal card shows the avatar at the end with 16dp start padding;
       // the driver name is filled in later by the posted width calculation.
       mHoriticalLayout.setVisibility(VISIBLE);
       mVerticalLayout.setVisibility(GONE);
       mForwardAvatar.setVisibility(GONE);
       mEndAvatarView.setVisibility(VISIBLE);
       mDrvAllInfo.setPadding(UiUtils.dip2px(mContext,16),0,0,0);
       handleDrvNameMaxWidthBefore();
    }

    @Override
    public void showDrvInfoArrived() {
      OasLog.d(TAG,"showDrvInfoArrived");
      // handleImg runs again on each state change; once a load has succeeded its flag makes it a
      // no-op, otherwise it tries again within the remaining retries.
      handleImg(mPsngerOrder.orderDetailModel);
      mVerticalLayout.setVisibility(VISIBLE);
      mHoriticalLayout.setVisibility(GONE);
    }

    @Override
    public void showDrvInfoInService() {
        handleImg(mPsngerOrder.orderDetailModel);
        // In service the start padding shrinks to 6dp before the post-pickup row is shown.
        mDrvAllInfo.setPadding(UiUtils.dip2px(mContext,6),0,0,0);
        showAfterArrivedView();
    }

    @Override
    public void showDrvInfoEndService() {
        OasLog.d(TAG,"showDrvInfoEndService");
        // The model lookup tolerates a null order here, and handleImg returns at once for a null
        // model.
        PsngerOrderDetailModel orderDetailModel = mPsngerOrder == null ? null : mPsngerOrder.orderDetailModel;
        handleImg(orderDetailModel);
        showAfterArrivedView();
        mDrvAllInfo.setPadding(UiUtils.dip2px(mContext,10),0,0,0);
        // End-of-trip styling removes the forward container's background and sizes it and
        // mSmallAvatarImg to 46x46dp with a 16dp left margin; the params are edited in place and
        // then reassigned so the new size is laid out.
        mForwardAvatar.setBackground(null);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)mForwardAvatar.getLayoutParams();
        layoutParams.width = UiUtils.dip2px(mContext,46);
        layoutParams.height = UiUtils.dip2px(mContext,46);
        layoutParams.leftMargin = UiUtils.dip2px(mContext,16);
        ViewGroup.LayoutParams mediumParams = mSmallAvatarImg.getLayoutParams();
        mediumParams.width = UiUtils.dip2px(mContext,46);
        mediumParams.height = UiUtils.dip2px(mContext,46);
        mSmallAvatarImg.setLayoutParams(mediumParams);
        mForwardAvatar.setLayoutParams(layoutParams);
    }

    @Override
    public void showDrvInfoOnCanceled() {
     OasLog.d(TAG,"showDrvInfoOnCanceled");
     // A cancelled order gets the same post-pickup row, but the horizontal extra-tag row is hidden
     // as well.
     handleImg(mPsngerOrder.orderDetailModel);
     showAfterArrivedView();
     mHoriticalExtraInfoLayout.setVisibility(GONE);
    }



    @Override
    public void setData(PsngerOrder order) {
     // The order is stored even when its detail model is null; in that case nothing else is
     // filled.
     this.mPsngerOrder=order;
     PsngerOrderDetailModel orderDetailModel =order.orderDetailModel;
     if(orderDetailModel ==null){
         return;
     }
     if(orderDetailModel.driverInfo!=null){
         // Only the vertical name is set here; the horizontal name is set by the runnables posted
         // from handleDrvNameMaxWidthBefore/After once its max width is known.
         mVerticalDrvName.setText(orderDetailModel.driverInfo.name);
         // mDot separates score and order count, so it stays visible only when both are non-empty;
         // for example, score "4.9" with an empty count sets the score and hides the count and the
         // dot.
         if(!TextUtil.isEmpty(orderDetailModel.driverInfo.vamos_order_cnt)&& !TextUtil.isEmpty(orderDetailModel.driverInfo.score))
         {
             mDrvOrderCnt.setText(orderDetailModel.driverInfo.vamos_order_cnt);
             mDrvScoreText.setText(orderDetailModel.driverInfo.score);
         }else if(!TextUtil.isEmpty(orderDetailModel.driverInfo.score)){
             mDrvScoreText.setText(orderDetailModel.driverInfo.score);
             mDrvOrderCnt.setVisibility(GONE);
             mDot.setVisibility(GONE);
         }else if(!TextUtil.isEmpty(orderDetailModel.driverInfo.vamos_order_cnt)){
             mDrvScoreText.setVisibility(GONE);
             mDrvOrderCnt.setText(orderDetailModel.driverInfo.vamos_order_cnt);
             mDot.setVisibility(GONE);
         }else {
             mDrvOrderCnt.setVisibility(GONE);
             mDrvScoreText.setVisibility(GONE);
             mDot.setVisibility(GONE);
         }
         // Verify tags are added only to the horizontal row.
         handleVerifyInfo(orderDetailModel.driverInfo.verifyInfo);
     }
     if(orderDetailModel.carInfo!=null){
         // Brand and colour are joined with a middle dot, for example "Toyota" and "White" give
         // "Toyota · White"; if only one is present it is shown alone, and if neither is, both car
         // text views are hidden.
         if(!TextUtil.isEmpty(orderDetailModel.carInfo.carBrand) && !TextUtil.isEmpty(orderDetailModel.carInfo.carColor)){
             mVerticalCarInfo.setText(orderDetailModel.carInfo.carBrand+" \u00B7 "+orderDetailModel.carInfo.carColor);
             mHoriticalCarInfo.setText(orderDetailModel.carInfo.carBrand+" \u00B7 "+orderDetailModel.carInfo.carColor);
         }else if(!TextUtil.isEmpty(orderDetailModel.carInfo.carBrand)){
             mVerticalCarInfo.setText(orderDetailModel.carInfo.carBrand);
             mHoriticalCarInfo.setText(orderDetailModel.carInfo.carBrand);
         }else if(!TextUtil.isEmpty(orderDetailModel.carInfo.carColor)){
             mVerticalCarInfo.setText(orderDetailModel.carInfo.carColor);
             mHoriticalCarInfo.setText(orderDetailModel.carInfo.carColor);
         }else {
             mHoriticalCarInfo.setVisibility(GONE);
             mVerticalCarInfo.setVisibility(GONE);
         }
         OasLog.d(TAG,"licese_num=="+orderDetailModel.carInfo.licenseNum);
        // The plate goes to both layouts, or both plate views are hidden when it is empty.
        if(!TextUtil.isEmpty(orderDetailModel.carInfo.licenseNum)){
            mHoriticalCarNum.setText(orderDetailModel.carInfo.licenseNum);
            mVerticalCarNum.setText(orderDetailModel.carInfo.licenseNum);
        }else {
            mHoriticalCarNum.setVisibility(GONE);
            mVerticalCarNum.setVisibility(GONE);
        }
     }else {
         // Without car info, every car text view is hidden.
         mHoriticalCarInfo.setVisibility(GONE);
         mVerticalCarInfo.setVisibility(GONE);
         mHoriticalCarNum.setVisibility(GONE);
         mVerticalCarNum.setVisibility(GONE);
     }
     //扩展信息
     if(orderDetailModel.tripInfo!=null)
     {
         handleExtraInfo(orderDetailModel.tripInfo.extraInfoTag);
     }
     // Images are requested after the text fields are filled.
     handleImg(orderDetailModel);
    }


    /**
     * 处理扩展信息
     */
    private void  handleExtraInfo(List<PsngerOrderDetailModel.ExtraInfoTag> extraInfoTag) {
        // A null or empty list hides both tag rows. Otherwise the vertical driver block's bottom
        // margin becomes 6dp, and each tag is added to both rows.
        if(extraInfoTag==null||extraInfoTag.size()==0){
            mHoriticalExtraInfoLayout.setVisibility(GONE);
            mVerticalExtraInfoLayout.setVisibility(GONE);
            return;
        } else{
            //如果有扩展信息，动态修改竖直布局底部间距
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)  mVerticalDrvInfoLayout.getLayoutParams();
            if(layoutParams!=null){
                layoutParams.bottomMargin=UiUtils.dip2px(mContext,6);
                mVerticalDrvInfoLayout.setLayoutParams(layoutParams);
            }
        }
     // Two TextViews are built for each tag because an Android view can have only one parent.
     for(PsngerOrderDetailModel.ExtraInfoTag tag:extraInfoTag){
       mHoriticalExtraInfoLayout.addView(createExtraTextView(tag));
       mVerticalExtraInfoLayout.addView(createExtraTextView(tag));
     }
    }

    /**
     * 创建单个扩展信息
     */
    private TextView createExtraTextView(PsngerOrderDetailModel.ExtraInfoTag tag ) {
        // The text is set at once, but the icon arrives later through Glide. It is drawn 10x10dp
        // to the left of the text with 4dp padding, and setBounds comes first because
        // setCompoundDrawables uses the drawable's own bounds.
        TextView textView=new TextView(mContext);
        textView.setTextColor(mContext.getResources().getColor(R.color.ggk_color_666666));
        // The value is in sp, the default unit of setTextSize(float).
        textView.setTextSize(12);
        textView.setText(tag.text);
        Glide.with(mContext)
                .load(tag.icon)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        OasLog.d(TAG,"resource=="+resource);
                        resource.setBounds(0,0,OasUIUtil.dip2px(mContext,10),OasUIUtil.dip2px(mContext,10));
                        textView.setCompoundDrawables(resource,null,null,null);
                        textView.setCompoundDrawablePadding(OasUIUtil.dip2px(mContext,4));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        return textView;
    }



    /**
     * 处理认证信息
     */
    private void handleVerifyInfo(List<PsngerOrderDetailModel.VerifyInfo> list) {
        // Each verify entry becomes a wrap_content VasVerifyTagView with a 5dp left margin,
        // appended to the horizontal verify row in list order.
        if(list==null || list.size()==0){
            return;
        }
        for(PsngerOrderDetailModel.VerifyInfo info:list)
        {
            OasLog.d(TAG,info.backgroundColor+"  "+info.foregroundColor);
            VasVerifyTagView vasVerifyTagView = new VasVerifyTagView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(OasUIUtil.dip2px(mContext, 5), 0, 0, 0);
            vasVerifyTagView.setLayoutParams(layoutParams);
            vasVerifyTagView.setIcon(info.icon);
            vasVerifyTagView.setText(info.text);
            vasVerifyTagView.setTextBackgroundColor(ColorUtils.parseColorSafely(info.backgroundColor,0xffe4f1fe));
            vasVerifyTagView.setTextColor(ColorUtils.parseColorSafely(info.foregroundColor,0xff0179ff));
            mHoriticalVerifInfoLayout.addView(vasVerifyTagView);
        }
    }


    /**
     * 处理头像和车辆图片
     */
    private void handleImg(PsngerOrderDetailModel detailModel) {
        // A null model skips both loads; the avatar and car image then load independently, each
        // with its own flag and counter.
        if(detailModel==null)
            return;
        handleAvatar(detailModel);
        handleCarImg(detailModel);
    }

    /**
     * 处理头像
     */
    private void handleAvatar(PsngerOrderDetailModel detailModel) {
        // Later calls do nothing once a load has succeeded or the retries are used up.
        if(isLoadAvatarSuccsess||retryAvatarCount<=0)//加载失败重试
        {
            return;
        }
        if(detailModel.driverInfo!=null)
        {
            // The result goes through VasCircleTransformWithBorder, and the same drawable is set
            // on all three avatar sizes.
            Glide.with(mContext)
                    .load(detailModel.driverInfo.avatar)
                    .error(R.drawable.global_open_ride_driver_icon)
                    .transform(new VasCircleTransformWithBorder(mContext))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            OasLog.d(TAG,"resource=="+resource);
                            mBigAvatarImg.setImageDrawable(resource);
                            mMediumAvatarImg.setImageDrawable(resource);
                            mSmallAvatarImg.setImageDrawable(resource);
                            isLoadAvatarSuccsess=true;
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Each onLoadFailed uses one attempt. At zero, the drawable passed in
                            // is shown on all three avatar views; otherwise the load restarts from
                            // the stored order's model, not the one passed in.
                            retryAvatarCount-=1;
                            if(retryAvatarCount==0){
                                mBigAvatarImg.setImageDrawable(errorDrawable);
                                mMediumAvatarImg.setImageDrawable(errorDrawable);
                                mSmallAvatarImg.setImageDrawable(errorDrawable);
                            }else {
                                handleAvatar(mPsngerOrder.orderDetailModel);
                            }
                        }
                    });
        }
    }

    /**
     * 处理车辆图像
     */
    private void handleCarImg(PsngerOrderDetailModel detailModel) {
        if(isLoadCarImgSuccess||retryCarImgCount<=0)//加载失败重试
        {
            return;
        }
        // The car image is requested only when both driverInfo and carInfo are present.
        if(detailModel.driverInfo!=null && detailModel.carInfo!=null){
            Glide.with(mContext)
                    .load(detailModel.carInfo.carImage)
                    .error(R.drawable.vas_car_img)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            OasLog.d(TAG,"resource=="+resource);
                            mHoriticalCarImg.setImageDrawable(resource);
                            mVerticalCarImg.setImageDrawable(resource);
                            isLoadCarImgSuccess=true;
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                           // Same countdown as the avatar: three onLoadFailed callbacks, then the
                           // passed drawable is shown.
                           retryCarImgCount-=1;
                           if(retryCarImgCount==0){
                               mHoriticalCarImg.setImageDrawable(errorDrawable);
                               mVerticalCarImg.setImageDrawable(errorDrawable);
                           }else {
                               handleCarImg(mPsngerOrder.orderDetailModel);
                           }
                        }
                    });
        }

    }


    /**
     * 出发前处理司机姓名宽度
     */
    private void handleDrvNameMaxWidthBefore() {
        if(mHoriticalVerifInfoLayout==null)
            return;
        // Posting lets the caller's visibility and padding changes be laid out before the widths
        // are read.
        mHoriticalVerifInfoLayout.post(new Runnable() {
            @Override
            public void run() {
                if(mHoriticalLayout==null||mHoriticalVerifInfoLayout ==null||mHoriticalDrvName==null){
                    return;
                }
                // The name gets what remains after the verify tags and 110dp; for example, a
                // 1080px row, 200px of tags and 330px (110dp at density 3) leave 550px.
                int drveNameMaxWidth=mHoriticalLayout.getWidth()- mHoriticalVerifInfoLayout.getMeasuredWidth()- UiUtils.dip2px(mContext,110);
                mHoriticalDrvName.setMaxWidth(drveNameMaxWidth);
                if(mPsngerOrder ==null ||mPsngerOrder.orderDetailModel==null||mPsngerOrder.orderDetailModel.driverInfo==null){
                    return;
                }
                mHoriticalDrvName.setText( mPsngerOrder.orderDetailModel.driverInfo.name);
            }
        });

    }

    /**
     * 行程开始后处理司机姓名宽度
     */
    private void handleDrvNameMaxWidthAfter() {
        if(mHoriticalVerifInfoLayout==null)
            return;
        mHoriticalVerifInfoLayout.post(new Runnable() {
            @Override
            public void run() {
                if(mHoriticalLayout==null||mHoriticalVerifInfoLayout==null||mHoriticalDrvName==null|| mForwardAvatar ==null){
                    return;
                }
                // After pickup the start avatar also takes space; for example, 1080 - 200 - 90
                // (30dp at density 3) - 138 for the avatar leaves 652px.
                int drveNameMaxWidth=mHoriticalLayout.getWidth()-mHoriticalVerifInfoLayout.getMeasuredWidth()- UiUtils.dip2px(mContext,30)- mForwardAvatar.getWidth();
                mHoriticalDrvName.setMaxWidth(drveNameMaxWidth);
                if(mPsngerOrder ==null ||mPsngerOrder.orderDetailModel==null||mPsngerOrder.orderDetailModel.driverInfo==null){
                    return;
                }
                mHoriticalDrvName.setText( mPsngerOrder.orderDetailModel.driverInfo.name);
            }
        });
    }



    @Override
    public void onClick(View v) {
        // The tap is recorded by AutoTrackHelper and then forwarded to the presenter, which must
        // already be set through setPresenter.
        AutoTrackHelper.trackViewOnClick(v);
        mPresenter.OnAvaterClicked();
    }


    /**
     * 显示 上车后 视图
     */
    private void showAfterArrivedView(){
        // The post-pickup row fixes the horizontal card at 74dp tall and shows the start avatar.
        // It hides the end avatar, car image, plate, info block, score, count and dot, and reuses
        // mHoriticalCarInfo for the plate and brand.
        mHoriticalLayout.setVisibility(VISIBLE);
        ViewGroup.LayoutParams mLayoutParams = mHoriticalLayout.getLayoutParams();
        mLayoutParams.height =UiUtils.dip2px(mContext,74);
        mHoriticalLayout.setLayoutParams(mLayoutParams);
        mVerticalLayout.setVisibility(GONE);
        mForwardAvatar.setVisibility(VISIBLE);
        mEndAvatarView.setVisibility(GONE);
        mHoriticalCarImg.setVisibility(GONE);
        mHoriticalCarNum.setVisibility(GONE);
        mHoriticalCarNum.setVisibility(GONE);
        mHoriticalInfoLayout.setVisibility(GONE);
        mDrvOrderCnt.setVisibility(GONE);
        mDrvScoreText.setVisibility(GONE);
        mDot.setVisibility(GONE);
        mHoriticalCarInfo.setVisibility(VISIBLE);
        if(mPsngerOrder.orderDetailModel.carInfo!=null){
            // Here the plate comes first, for example "ABC123 · Toyota", and colour is not shown;
            // without carInfo the text set in setData stays.
            if(!TextUtil.isEmpty( mPsngerOrder.orderDetailModel.carInfo.carBrand) && !TextUtil.isEmpty( mPsngerOrder.orderDetailModel.carInfo.licenseNum)){
                mHoriticalCarInfo.setText(mPsngerOrder.orderDetailModel.carInfo.licenseNum+" \u00B7 "+ mPsngerOrder.orderDetailModel.carInfo.carBrand);
            }else if(!TextUtil.isEmpty( mPsngerOrder.orderDetailModel.carInfo.carBrand)){
                mHoriticalCarInfo.setText(mPsngerOrder.orderDetailModel.carInfo.carBrand);
            }else if(!TextUtil.isEmpty( mPsngerOrder.orderDetailModel.carInfo.licenseNum)){
                mHoriticalCarInfo.setText(mPsngerOrder.orderDetailModel.carInfo.licenseNum);
            }else {
                mHoriticalCarInfo.setVisibility(GONE);
            }
        }
        // The name width is recomputed with the start-avatar width, since that avatar is now
        // visible.
        handleDrvNameMaxWidthAfter();//处理司机姓名最大宽度

    }

}
