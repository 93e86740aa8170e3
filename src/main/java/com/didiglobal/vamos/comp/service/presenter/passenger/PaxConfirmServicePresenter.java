/*
 * Runs the passenger confirm step of a ride request. It fetches price estimates into the shared
 * FormStore singleton, gates order submission behind several checks, creates the order, and routes
 * each server error code to a dialog or recovery path. Estimates start from an event, and each
 * result is written into FormStore, which later supplies every field of the create-order request.
 * Sending is two-stage: the first send switches the screen into a confirm-address state, and only
 * a send made from that state reaches the base class. Leaving that state through back, a retry
 * dialog, a time reset or forwarding returns the screen to the price page and drops the address
 * config subscription.
 */
package com.didiglobal.vamos.comp.service.presenter.passenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.common.dialog.NormalDialogInfo;
import com.didi.component.core.Animations;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.utils.GGKOnAntiShakeClickListener;
import com.didi.global.lib.common.util.EmptyUtil;
import com.didi.global.vamos.pax.common.http.request.PaxCreateOrderRequestModel;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.envsetbase.EnvPreferenceUtil;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.DiFaceResult;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.PsgRequestListener;
import com.didiglobal.oasis.business.request.model.confirm.ErrorPopup;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.business.request.model.confirm.PaxNewOrderModel;
import com.didiglobal.oasis.common.apollo.OasApolloUtil;
import com.didiglobal.oasis.common.cache.DestRecCache;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.utils.VasConstant;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.common.request.PsngerRequest;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;
import com.didiglobal.vamos.comp.service.presenter.common.AbsConfirmServicePresenter;
import com.didiglobal.vamos.comp.service.presenter.common.VasConfirmConstants;
import com.didiglobal.vamos.comp.service.presenter.passenger.confirm.ConfirmAddressConfigState;
import com.didiglobal.vamos.comp.service.presenter.passenger.confirm.EstimateDateRequest;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hooks that the base class declares are overridden here to supply the passenger checks
 * (interceptRequestAction), the order request (createOrder) and the success and failure handling;
 * the remaining members are helpers those hooks call.
 */
public class PaxConfirmServicePresenter extends AbsConfirmServicePresenter<PaxNewOrderModel> {

	// 跳转时间和座位数页
	private static final int REQUEST_CODE_JUMP_TIME_AND_SEAT_PICK = 111;

	// 跳转时间页
	private static final int REQUEST_CODE_JUMP_TIME_PICK = 112;

	// 跳转座位数页
	private static final int REQUEST_CODE_JUMP_SEAT_PICK = 113;

	/**
	 * Wrapped by requestCodeForHost when the login page is opened; a RESULT_OK arriving with this
	 * code triggers a fresh estimate.
	 */
	public static final int REQUEST_CODE_FOR_SEND_ORDER_LOGIN = 70;

	private boolean isConfirmAddressState = false;//当前是否处于确认地址的业务流程
	/**
	 * Set true in onAdd and cleared after the first successful estimate; while it is true, the
	 * server's default time, seat and defaultIndex are applied, and "is_first" is sent as true.
	 */
	private boolean isFirstEstimate = false;
	/**
	 * Non-null only after createConfigState(true); it is replaced or unsubscribed by
	 * createConfigState and unsubscribed again in onRemove.
	 */
	private ConfirmAddressConfigState mConfirmConfigState;

	/**
	 * Identifies the retry dialog so onDialogAction can tell its buttons from those of other
	 * dialogs.
	 */
	private static final int DIALOG_ID_CONFIRM_ADDRESS_STATE_RETRY = 101;

	public PaxConfirmServicePresenter(ComponentParams params) {
		super(params);
	}

	/**
	 * Subscribed only between onSubscribeEventReceiver and onUnsubscribeEventReceiver; the same
	 * event is published after a successful login, so that path also lands here.
	 */
	private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mStartGetEstimateListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
		@Override
		public void onEvent(String key, BaseEventPublisher.NullEvent event) {
			startEstimate();
		}
	};

	/**
	 * An invalid address returns before anything is published, so neither the loading event nor
	 * the result event fires in that case.
	 */
	private void startEstimate() {
		if (!FormStore.getInstance().isAddressValid()) {
			return;
		}
		doPublish("vas_event_estimate_start_request_loading");
		Map<String, Object> requestParams = EstimateDateRequest.prepareParams(mComponentParams.bizCtx, FormStore.getInstance().getStartAddress());
		requestParams.put("is_first", isFirstEstimate);
		EstimateDateRequest.getEstimate(mContext, requestParams, new PsgRequestListener<PaxEstimateModel>() {
			@Override
			public void onSuccess(PaxEstimateModel response) {
				// Read before the new model is stored, so that setEstimateSwOmegaTrack can compare
				// the old id with the id FormStore holds after this update.
				String lastEstimateId = FormStore.getInstance().getEstimateId();
				// Default time and seat are applied only on the first estimate or when no model
				// exists yet, so a re-estimate keeps whatever time the user already chose.
				if (isFirstEstimate || FormStore.getInstance().getPsgEstimateModel() == null) {
					if (response != null && response.defaultEstimateTime != null) {
						FormStore.getInstance().setDepartureBeginTime(response.defaultEstimateTime.startTimeStamp);
						FormStore.getInstance().setDepartureEndTime(response.defaultEstimateTime.endTimeStamp);
						FormStore.getInstance().setIsAnytime(response.defaultEstimateTime.isAnyTime);
					}
					if (response != null && response.defaultEstimateSeat != null) {
						//只初始化一次，其他情况不管是否汇流，座位数都不重置
						if(FormStore.getInstance().getPassengerCount() == 0){
							FormStore.getInstance().setPassengerCount(response.defaultEstimateSeat.num);
						}
					}
				}
				FormStore.getInstance().setPsgEstimateModel(response);

				PaxEstimateModel.EstimateData selectedEstimateData = null;
				if (isFirstEstimate) {
					if (response != null && !EmptyUtil.isEmpty(response.estimate_data)) {
						// An out-of-range defaultIndex falls back to 0; with three entries, a
						// defaultIndex of 5 or -1 selects entry 0.
						int defaultIndex = 0;
						if (response.defaultIndex >= 0 && response.defaultIndex < response.estimate_data.size()) {
							defaultIndex = response.defaultIndex;
						}
						selectedEstimateData = response.estimate_data.get(defaultIndex);
					}
				}
				else {//重新估价后，如果有与之前勾选的"拼车意愿"相同的，选中之，否则选第一个
					if (response != null && !EmptyUtil.isEmpty(response.estimate_data)) {
						for (PaxEstimateModel.EstimateData estimate : response.estimate_data) {
							if (estimate != null
									&& estimate.carpoolWilling == FormStore.getInstance().getCarpoolWilling()) {
								selectedEstimateData = estimate;
								break;
							}
						}
					}

					// This falls back to the first entry when no carpool option matched; the
					// selection stays null only when estimate_data is null or empty.
					if (selectedEstimateData == null) {
						if (response != null && !EmptyUtil.isEmpty(response.estimate_data)) {
							selectedEstimateData = response.estimate_data.get(0);
						}
					}
				}
				// Stored even when null, so an empty response also clears the previous selection.
				FormStore.getInstance().setSelectedEstimateData(selectedEstimateData);

				if (selectedEstimateData != null && !EmptyUtil.isEmpty(selectedEstimateData.user_pay_info)) {
					FormStore.getInstance().setPayInfoList(selectedEstimateData.user_pay_info);
					// The loop does not break, so if several entries have isSelected == 1 the last
					// one becomes current; if none does, the previous current pay info is left in
					// place.
					for (PaxEstimateModel.UserPayInfo payInfo : selectedEstimateData.user_pay_info) {
						if (payInfo.isSelected == 1) {
							FormStore.getInstance().setCurrentPayInfo(payInfo);
						}
					}
				}
				setEstimateSwOmegaTrack(lastEstimateId);
				// Cleared only on success, so a failed first estimate keeps the defaults logic
				// active for the next attempt.
				if (isFirstEstimate) {
					isFirstEstimate = false;
				}
				doPublish("vas_event_estimate_result", response);
			}

			@Override
			public void onFailure(PaxEstimateModel response) {
				// The base class's interruptServiceFailed gets the first chance; retry is false
				// here, so a negative errno never opens the retry dialog on this path.
				if (!interruptServiceFailed(response.errno, response.popup)) {
					handleEstimateFail(response.errno, response.text, false);
				}
				// The result event is published on both success and failure, so subscribers
				// receive an event whether the estimate succeeds or fails.
				doPublish("vas_event_estimate_result", response);
			}
		});
	}

	@Override
	protected void onSubscribeEventReceiver() {
		super.onSubscribeEventReceiver();
		subscribe("vas_event_estimate_start_request_async", mStartGetEstimateListener);
	}

	@Override
	protected void onUnsubscribeEventReceiver() {
		super.onUnsubscribeEventReceiver();
		unsubscribe("vas_event_estimate_start_request_async", mStartGetEstimateListener);
	}

	@Override
	protected void onSendOrderRequestAction() {
		if(isConfirmAddressState) {//已在确认地址状态，直接下单
			super.onSendOrderRequestAction();
		}else{//否则先进入确认地址页面
			startConfirmAddressPage();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Of the codes in this class, only the login code is handled here; the others fall to
		// default.
		switch (requestCode) {
			case REQUEST_CODE_FOR_SEND_ORDER_LOGIN:
				if (resultCode == Activity.RESULT_OK) {
					// 登陆成功以后,重新预估一次价格
					doPublish("vas_event_estimate_start_request_async");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected boolean interceptRequestAction() {
		// Login counts as missing when the user is not logged in or the token is empty; the flow
		// stops here until the login result comes back.
		if (!OasNationComponentDataUtil.isLoginNow() || TextUtils.isEmpty(OasNationComponentDataUtil.getToken())) {
			OasNationComponentDataUtil.goToLoginPageForResult(getHost(), requestCodeForHost(REQUEST_CODE_FOR_SEND_ORDER_LOGIN));
			return true;
		}

		// When this remote flag is off, a missing time and/or seat opens a picker; each
		// combination uses its own picker mode and request code, and sending stops.
		if (!OasApolloUtil.isSendOrderJumpSecondConfirm()){

			boolean noTime = !FormStore.getInstance().isHasPaxConfirmTime();
			boolean noseat = !FormStore.getInstance().isHasPaxConfirmSeat();

			if (noTime && noseat){
				Intent timeIntent = VasConstant.makeConfirmPicker(mContext, mComponentParams.role, 1);
				startActivityForResult(timeIntent, REQUEST_CODE_JUMP_TIME_AND_SEAT_PICK);
				return true;
			}else if (noTime){
				Intent timeIntent = VasConstant.makeConfirmPicker(mContext, mComponentParams.role, 11);
				startActivityForResult(timeIntent, REQUEST_CODE_JUMP_TIME_PICK);
				return true;
			}else if (noseat){
				Intent timeIntent = VasConstant.makeConfirmPicker(mContext, mComponentParams.role, 3);
				startActivityForResult(timeIntent, REQUEST_CODE_JUMP_SEAT_PICK);
				return true;
			}
		}

		// The debug preference defaults to true, so the payment check applies unless it has been
		// set false; a missing current pay info opens the add-card dialog.
		if (EnvPreferenceUtil.getBooleanSafely(mContext, "evn_check_paytype_debug", true) &&
				FormStore.getInstance().getCurrentPayInfo() == null) {
			showAddCardDialog();
			return true;
		}

		if (!FormStore.getInstance().isAddressValid()) {
			ToastHelper.showLongInfo(mContext, "address empty");
			return true;
		}
		// A price change blocks sending only in the confirm-address state; once the user accepts
		// it, setIgnoreEstimateId makes interceptEstimate return false.
		if (isConfirmAddressState && interceptEstimate()){
			showEstimateChangedDialog();
			return  true;
		}
		return false;
	}

	/**
	 * 确认地址状态下，才拦截涨价
	 */
	private boolean interceptEstimate(){
		return FormStore.getInstance().isEstimateChanged()
				&& !FormStore.getInstance().isIgnoreEstimateId();
	}

	@Override
	protected void createOrder(Map<String, Object> extraParams) {
		// A non-cancelable mask dialog blocks input until onFinish dismisses it, whatever the
		// outcome.
		final Dialog mMaskDialog = new Dialog(mContext, R.style.maskDialog);
		mMaskDialog.setCancelable(false);
		SystemUtils.showDialog(mMaskDialog);

		Address startAddress = FormStore.getInstance().getStartAddress();
		Address dep = FormStore.getInstance().getDepartureAddress();
		//如果存在打桩地址则使用打桩地址，否则使用计价页的地址
		startAddress = dep != null ? dep : startAddress;

		FormStore store = FormStore.getInstance();
		// Every request field is read from FormStore, so the values left there by estimates,
		// pickers and earlier dialogs decide what is sent.
		PaxCreateOrderRequestModel model = new PaxCreateOrderRequestModel(mContext, VasBusinessUtils.getCurrentBID(mComponentParams.bizCtx), VasBusinessUtils.getCurrentCarLevel(mComponentParams.bizCtx));
		model.setAddress(startAddress, store.getEndAddress());
		model.setFirstDepartureAddress(store.getFirstStartAddress());
		model.setDepartureTime(store.getDepartureBeginTime(), store.getDepartureEndTime(), store.isAnytime());
		model.setPassengerCount(store.getPassengerCount());
		model.setExtraTag(store.getExtraInfoTagJson());
		model.setPayInfo(store.getPayType(), store.getCardIndex(), store.getCard());
		model.setOperate(store.getOperateKey(), store.getIsPromiseMask() ? "1" : "0");
		model.setCarpoolWilling(store.getCarpoolWilling());
		model.setEstimateId(store.getEstimateId());
		model.setSceneEstimateId(store.getSceneEstimateId());
		model.setEstimateTraceId(store.getEstimateTraceId());
		model.setLastOid(FormStore.getInstance().getLastOid());
		model.setSkipAge(FormStore.getInstance().isSkipAge());
		// Carries the outcome of showFaceRecognize, so an order resent after a face check includes
		// that session id and pass flag.
		model.setLastFaceInfo(FormStore.getInstance().getLastFaceSessionId(), FormStore.getInstance().getLastFacePassed());
		//合并外部传入的额外参数
		Map<String, Object> paramsMap = model.convertMap();
		// Extra parameters are merged after convertMap, so any key they share with the model
		// overrides the model's value.
		if (extraParams != null) {
			paramsMap.putAll(extraParams);
		}

		PsngerRequest.newOrder(mContext, paramsMap, new OasResponseListener<PaxNewOrderModel>() {
			@Override
			public void onFinish(PaxNewOrderModel response) {
				if (mMaskDialog != null) {
					mMaskDialog.dismiss();
				}
				doPublish("vas_event_response_action_send_order");
				// A null response is replaced by an empty model, so it goes through
				// onOrderCreateFail rather than crashing; the send-order event has already been
				// published at this point.
				if (response == null) {
					response = new PaxNewOrderModel();
				}

				if (response.isAvailable()) {
					OasLog.d(response.toString());
					onOrderCreated(response);
				} else {
					onOrderCreateFail(response);
				}
			}
		});
	}

	@Override
	protected void onOrderCreateFail(PaxNewOrderModel response) {
		// Each known errno gets its own dialog or recovery; any unlisted code goes to the base
		// interruptServiceFailed first and falls back to showing the server text.
		switch (response.errno) {
			// 登陆过期
			case 101:
			case 1011:
				OasNationComponentDataUtil.showLogin();
				break;
			case 10017:
				//需要设置时间
				goSetTime(response.text);
				break;
			// 当前地点不支持服务
			case 10020:
				startWebPage(response.url);
				break;
			case 10022:
				showMoreUnFinishOrderDialog(response);
				break;
			case 10023:
				showUnPayDialog(response);
				break;

			// 命中拦截
			case 10036:
				showConflictDialog(response.errno, response.popup);
				break;

			// 当前城市/电话黑名单
			case 10064:
				showBlockedDialog(response.errno, response.popup);
				break;

			// 需要人脸识别
			case 10066:
				showFaceRecognize(response);
				break;

			// 年龄限制
			case 10067:
				showUnderAgeDialog(response);
				break;

			// 相同oid弹窗
			case 10075:
				showPopConflictDialog(response.errno, response.popup);
				break;

			//不满足cash类型
			case 10076:
				showPopUnPayDialog(response);
				break;

			case 10078:
				showCashMustBindCardDialog(response.errno, response.popup);
				break;
			case 10079:
				showEstimateAgainDialog(response);
				break;
			default:
				if (!interruptServiceFailed(response.errno, response.popup)) {
					showRequestError(response.text);
				}
				break;
		}
	}

	private void showEstimateAgainDialog(PaxNewOrderModel response) {
		// Nothing is shown without a popup; both options return to the price page, and confirm
		// also publishes the event asking the user to set a payment.
		if (response != null && response.popup != null) {
			ErrorPopup.OnOptionClickListener confirmListener = new ErrorPopup.OnOptionClickListener() {
				@Override
				public void onClick(View v, ErrorPopup.Option option) {
					backToConfirmPricePage();
					doPublish("event_need_set_payment");
				}
			};
			ErrorPopup.OnOptionClickListener cancelListener = new ErrorPopup.OnOptionClickListener() {
				@Override
				public void onClick(View v, ErrorPopup.Option option) {
					backToConfirmPricePage();
				}
			};
			showDrawerDialog(response.errno, response.popup, confirmListener, cancelListener);
		}
	}

	private void showEstimateChangedDialog(){
		// The confirm button marks the estimate as ignored and calls onSendOrderRequestAction
		// again; the state is still confirm-address, so the send goes to the base class and
		// interceptEstimate no longer blocks it. Cancel goes through onBackPressed, which returns
		// to the price page.
		setPricechangeOmegaTrack("gp_vamosPricechange_sw");
		GGKBtnTextAndCallback confirm = new GGKBtnTextAndCallback(
				ResourcesHelper.getString(mContext, R.string.alert_ok), new GGKOnAntiShakeClickListener() {
			@Override
			public void onAntiShakeClick(final View view) {
				//处理确认
				dismissDrawerDialog();
				FormStore.getInstance().setIgnoreEstimateId();
				onSendOrderRequestAction();
				setPricechangeOmegaTrack("gp_vamosPricechange_confirm_ck");
			}
		});
		GGKBtnTextAndCallback cancel = new GGKBtnTextAndCallback(
				ResourcesHelper.getString(mContext, R.string.alert_cancel),
				new GGKOnAntiShakeClickListener() {
					@Override
					public void onAntiShakeClick(View v) {
						dismissDrawerDialog();
						onBackPressed(IPresenter.BackType.BackKey);//涨价取消走回退
						setPricechangeOmegaTrack("gp_vamosPricechange_cancel_ck");
					}
				});

		// The dialog text embeds the latest estimated price from FormStore.
		String newPrice = FormStore.getInstance().getLastEstimatePrice();
		String message = mContext.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Trip_into_XWid, newPrice);
		showDrawerDialog(message, mContext.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Big_itinerary_cXaz), confirm, cancel);
	}

	private void showMoreUnFinishOrderDialog(PaxNewOrderModel response) {
		// Only the confirm option has a listener, and it takes the user back to the root page; no
		// cancel handler is set.
		if (response != null && response.popup != null) {
			showDrawerDialog(response.errno, response.popup, mGoRootOptionListener, null);
		}
	}

	//年龄相关
	private void showUnderAgeDialog(final PaxNewOrderModel response){
		// Confirming sets skipAge and calls createOrder directly, which skips every
		// interceptRequestAction check; the negative option goes back to the root page.
		if (response != null && response.popup != null) {
			ErrorPopup.OnOptionClickListener confirmListener = new ErrorPopup.OnOptionClickListener() {
				@Override
				public void onClick(View v, ErrorPopup.Option option) {
					//处理确认
					FormStore.getInstance().setSkipAge(true);
					createOrder(null);
				}
			};

			showDrawerDialog(response.errno, response.popup, confirmListener, mGoRootOptionListener);
		}
	}

	private void showUnPayDialog(final PaxNewOrderModel response) {
		// Confirming recovers the order whose id comes with the clicked option; the trailing true
		// is passed through to showDrawerDialog unchanged.
		if (response != null && response.popup != null) {
			ErrorPopup.OnOptionClickListener confirmListener = new ErrorPopup.OnOptionClickListener() {
				@Override
				public void onClick(View v, ErrorPopup.Option option) {
					recoverOrder(option.data.orderId);
				}
			};

			showDrawerDialog(response.errno, response.popup, confirmListener, mGoRootOptionListener, true);
		}
	}

	private void showFaceRecognize(final PaxNewOrderModel order) {
		// Location is sent as 0.0 latitude and longitude when there is no fix. The session id is
		// stored whatever the result, but only a successful check calls createOrder again with the
		// pass flag set.
		VasOmegaUtil.trackEvent("gp_vamosCubeface_check");
		DiFaceParam param = new DiFaceParam();

		JSONObject location = new JSONObject();
		// If a JSONException occurs, the location object keeps only the keys written before the
		// failure, and recognition still starts.
		try {
			DIDILocation didi = NationTypeUtil.getNationComponentData().getDidiLocation();
			location.put("lat", didi != null ? didi.getLatitude() : 0.0);
			location.put("lng", didi != null ? didi.getLongitude() : 0.0);
			location.put("ip", SystemUtil.getIPAddress(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		param.setData(location.toString());
		param.setBizCode(order.bizCode);
		param.setToken(OasNationComponentDataUtil.getToken());
		param.setSessionId(order.sessionId);

		DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {
			@Override
			public void onResult(DiFaceResult result) {
				OasLog.i("face result: " + result.getCode() + " " + result.getMsg());
				if (result.isSuccessful()) { //验证成功了，开始派单
					FormStore.getInstance().setLastFaceSessionId(order.sessionId);
					FormStore.getInstance().setLastFacePassed(true);
					createOrder(null);
				} else { //验证失败
					FormStore.getInstance().setLastFaceSessionId(order.sessionId);
					FormStore.getInstance().setLastFacePassed(false);
				}
			}
		});
	}

	private void showAddCardDialog() {
		// The bind option publishes event_need_set_payment so another component can open payment
		// setup; both options close the drawer and record a tracking event.
		VasOmegaUtil.trackEvent("gp_vamosRequire_unpayorder_sw");
		showDrawerDialog(TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Bank_card_NqMQ),
				TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Payment_current_mcOq, TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_oasis_rvbH)),

				new GGKBtnTextAndCallback(TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_To_tie_exDm), new GGKOnAntiShakeClickListener() {
					@Override
					public void onAntiShakeClick(final View v) {
						dismissDrawerDialog();
						doPublish("event_need_set_payment");
						VasOmegaUtil.trackEvent("gp_vamosRequire_unpayorder_add_ck");
					}}),

				new GGKBtnTextAndCallback(TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Cancel_ljwk),
						new GGKOnAntiShakeClickListener() {
							@Override
							public void onAntiShakeClick(View v) {
								dismissDrawerDialog();
								VasOmegaUtil.trackEvent("gp_vamosRequire_unpayorder_cancel_ck");
							}
						}));
	}

	@Override
	protected void onOrderCreated(PaxNewOrderModel response) {
		// The order store is filled before super.onOrderCreated so that later steps can read this
		// order; the destination cache is cleared and the home page is told to refresh.
		fillOrder(response);
		DestRecCache.getInstance(mContext).setCache(null, null);

		// 更新首页数据
		BaseEventPublisher.getPublisher().publish("vas_update_dest_rec_info");
		super.onOrderCreated(response);
	}

	@Override
	protected void gotoWaitRspPage(PaxNewOrderModel model) {
		//去等待页，继续分发
		goBackRoot(new Bundle());
		Bundle bundle = new Bundle();
		bundle.putString("bundle_extra_order_id", model.oid);
		bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
		forward(10103, bundle, new Animations(R.anim.slide_in, 0, 0, R.anim.slide_out));
	}

	private void fillOrder(PaxNewOrderModel model) {
		PsngerOrder order = new PsngerOrder(null);
		order.oid = model.oid;
		// Mirrors createOrder: the pinned departure address wins over the start address when it is
		// set.
		order.startAddress = FormStore.getInstance().getDepartureAddress() != null ? FormStore.getInstance().getDepartureAddress() : FormStore.getInstance().getStartAddress();
		order.endAddress = FormStore.getInstance().getEndAddress();
		order.productid = VasBusinessUtils.getCurrentBID(mComponentParams.bizCtx);
		PassengerOrderStore.setOrder(order);
	}

	@Override
	protected void onAdd(Bundle bundle) {
		super.onAdd(bundle);
		// Each time the presenter is added, the state returns to the initial price step, and the
		// time and seat confirmations are marked as not yet done.
		isFirstEstimate= true;
		createConfigState(false);//onAdd时刻把状态重置为初始状态
		FormStore.getInstance().setHasPaxConfirmTime(false);
		FormStore.getInstance().setHasPaxConfirmSeat(false);
	}

	@Override
	protected void onRemove() {
		super.onRemove();
		// The config subscription is released on removal so it does not outlive the presenter.
		dismissProgressDialog();//强制移除弹框
		if(mConfirmConfigState != null){
			mConfirmConfigState.unsubscribeConfig();
		}

	}

	@Override
	protected boolean onBackPressed(IPresenter.BackType back_type) {
		// Every back press is consumed: from confirm-address it returns to the price page, and
		// otherwise it goes to the root.
		if (isConfirmAddressState) {
			backToConfirmPricePage();
		} else {
			goBackRoot();
		}
		VasOmegaUtil.trackEvent("gp_vamosRequire_back_ck");
		return true;
	}

	//通知界面返回到确认信息卡片页，Form切换成待发单的地址
	private void backToConfirmPricePage() {
		isConfirmAddressState = false;//回退到确认费用页，则关闭确认地址状态，恢复成正常状态
		// A pinned departure address becomes the start address and is then cleared; if none was
		// pinned, the start address is left unchanged.
		Address depAddress = FormStore.getInstance().getDepartureAddress();
		if (depAddress != null) {//将打桩地址设为起点，并清除打桩地址
			FormStore.getInstance().setStartAddress(depAddress);
			FormStore.getInstance().setDepartureAddress(null);
		}
		//清除配置信息
		createConfigState(false);
		doPublish("vas_event_show_confirm_price");
	}

	//切换到确认地址状态
	private void startConfirmAddressPage() {
		// Entering the state clears the previous pin and the confirm-step estimate cache, then
		// subscribes a new config before the address page is shown.
		isConfirmAddressState = true;
		//清除上次做过的打桩地址
		FormStore.getInstance().setDepartureAddress(null);
		FormStore.getInstance().setPaxConfirmEstimateModel(null);//切换到确认地址状态，清理掉上次的计价缓存
		FormStore.getInstance().setPaxConfirmSelectedEstimateData(null);
		createConfigState(true);
		doPublish("vas_event_show_confirm_address");
	}

	/**
	 * 新建配置，仅仅是确认地址业务流程才有用
	 * @param needConfig 是否需要请求配置
	 */
	private void createConfigState(boolean needConfig) {
		// The previous state is unsubscribed and dropped before a new one is created, so at most
		// one is held; with needConfig false this only clears it.
		if (mConfirmConfigState != null) {
			mConfirmConfigState.unsubscribeConfig();
			mConfirmConfigState = null;
		}

		if (needConfig) {
			mConfirmConfigState = new ConfirmAddressConfigState(
					mComponentParams,
					new ConfirmAddressConfigState.IConfirmConfigCallback() {
						@Override
						public void onConfigNetStart() {
						}

						@Override
						public void onConfigNetFail(int errno, String text) {
							handleEstimateFail(errno, text, true);//config接口可重试，所以是retry=true
						}

						@Override
						public void onConfigNetSuccess() {
						}
					});
			mConfirmConfigState.subscribeConfig();
		}
	}

	/**
	 * 时间不正确时，需要重新选择时间；
	 * errno为负且retry=true时，弹出重试提示框；
	 * 服务不可用时不提示，其他错误显示错误信息
	 */
	private void handleEstimateFail(int errno,String text,boolean retry) {
		// Example: errno 10061 opens the time picker and also leaves confirm-address; errno -1
		// with retry true opens the retry dialog, while -1 with retry false goes on to the service
		// check and then to showRequestError.
		if (errno == 10061) {
			goSetTime(text);

		}else if(errno < 0 && retry) {//一般可能是没网等错误，让用户点击重试
			showConfirmStateRetryDialog();
		}else if (VasConfirmConstants.isServiceUnAvailable(errno)) {
			//服务不可用时不做处理
		}else{
			showRequestError(text);
		}
	}

	private void showConfirmStateRetryDialog() {
		// Not cancelable, so the dialog closes only through its two buttons, which onDialogAction
		// handles.
		NormalDialogInfo normalDialogInfo = new NormalDialogInfo(DIALOG_ID_CONFIRM_ADDRESS_STATE_RETRY);
		normalDialogInfo.setMessage(
				ResourcesHelper.getString(mContext, R.string.Global_Rider_oasis_abnormal_scene_text_Try_again_slOa));
		normalDialogInfo .setPositiveText(
				ResourcesHelper.getString(mContext, R.string.Global_Rider_oasis_abnormal_scene_text_Try_again_KtmO));
		normalDialogInfo .setNegativeText(
				ResourcesHelper.getString(mContext, R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Cancel_ljwk));
		normalDialogInfo .setCancelable(false);
		showDialog(normalDialogInfo);
	}

	@Override
	protected void onDialogAction(int id, int actionId) {
		super.onDialogAction(id, actionId);
		// Action 1 (cancel) behaves like the back key; action 2 retries only the config request,
		// and only if a config state exists.
		if (id == DIALOG_ID_CONFIRM_ADDRESS_STATE_RETRY) {
			switch (actionId) {
				case 1://取消
					onBackPressed(IPresenter.BackType.BackKey);
					break;
				case 2: //重试
					if (mConfirmConfigState != null) {
						mConfirmConfigState.retry();//只重试确认地址流程的配置请求
					}
					break;
			}
		}
	}
	private void goSetTime(String text) {
		// Leaves confirm-address first, then opens a picker that cannot be closed empty, is
		// flagged as expired, and shows the server text as its subtitle.
		backToConfirmPricePage();
		Bundle bundle = new Bundle();
		bundle.putString("params_time_sub_title", text);
		bundle.putBoolean("params_confirm_time_picker_must_not_empty", true);//必须选时间，再返回，所以单独加这个字段控制
		bundle.putBoolean("params_time_expire", true);
		doPublish("vas_event_show_time_picker", bundle);
	}

	private void setEstimateSwOmegaTrack(String last_estimate_id) {
		// The event is sent only when there was no previous id or the id changed; a re-estimate
		// that returns the same id sends nothing.
		if (last_estimate_id == null || !last_estimate_id.equals(FormStore.getInstance().getEstimateId())) {//估价id变化时才打点
			Map<String, Object> params = new HashMap<>();
			params.put("product_id", VasBusinessUtils.getProductId());
			params.put("user_type", "rider");
			params.put("estimate_id", FormStore.getInstance().getEstimateId());
			StringBuilder sb = new StringBuilder();
			// Keys are joined with a trailing comma: keys A and B give "A,B,", and no keys give an
			// empty string.
			if (TextUtil.isValidList(FormStore.getInstance().getSelectRequirementKeys())) {
				for (String keys : FormStore.getInstance().getSelectRequirementKeys()) {
					sb.append(keys).append(",");
				}
			}
			params.put("remark", sb.toString());
			params.put("num", FormStore.getInstance().getPassengerCount());
			VasOmegaUtil.trackEvent("requireDlg_estimate_sw", params);
		}
	}

	//价格变更埋点
	private void setPricechangeOmegaTrack(String eventId){
		// Route, estimate id, requirements, seats and payment are always included; the two fee
		// fields are added only when a selected estimate exists.
		Map<String, Object> params = new HashMap<>();
		params.put("to_lat",  FormStore.getInstance().getEndAddress().latitude);
		params.put("to_lng",  FormStore.getInstance().getEndAddress().longitude);
		params.put("to_poi_id", FormStore.getInstance().getEndAddress().poiId);

		params.put("from_lat",  FormStore.getInstance().getStartAddress().latitude);
		params.put("from_lng",  FormStore.getInstance().getStartAddress().longitude);
		params.put("from_poi_id", FormStore.getInstance().getStartAddress().poiId);
		params.put("estimate_id", FormStore.getInstance().getEstimateId());

		StringBuilder sb = new StringBuilder();
		if (TextUtil.isValidList(FormStore.getInstance().getSelectRequirementKeys())) {
			for (String keys : FormStore.getInstance().getSelectRequirementKeys()) {
				sb.append(keys).append(",");
			}
		}
		params.put("remark", sb.toString());
		params.put("num", FormStore.getInstance().getPassengerCount());
		params.put("payment", FormStore.getInstance().getPayType());
		PaxEstimateModel.EstimateData data = FormStore.getInstance().getSelectedEstimateData();
		if (data != null) {
			params.put("price_estimated", data.fee_amount);
			params.put("origin_fee", data.origin_fee);
		}
		VasOmegaUtil.trackEvent(eventId, params);
	}

	@Override
	protected void beforeForwardRide() {
		//如果在打桩状态，提前关闭状态
		if (isConfirmAddressState) {
			backToConfirmPricePage();
		}
	}
}
