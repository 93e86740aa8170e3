/*
 * Drives a bottom panel on the ride confirmation page that shows one of three components: the
 * price form, the address confirmation or an unable-service notice. Events subscribed in onAdd and
 * dropped in onRemove choose the target. Each show method hides the panel, then in the hide
 * callback toggles component visibility and commits, then shows the panel again and publishes
 * follow-up events. The isRemoved check in every hide callback stops work once the presenter is
 * gone. Each show method returns early when its component is already visible, so a repeated event
 * does not restart the switch.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.common;

import android.os.Bundle;

import com.didi.address.AddressResult;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.event.UnableServiceEvent;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.utils.VasConfirmUtil;
import com.didiglobal.oasis.common.xpanel.animator.VisibilityChangeListenerAdapter;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.common.VasConfirmXPanelView;

public class VasConfirmXpanelPresenter extends AbsVasXPanelPresenter<VasConfirmXPanelView> {
    /**
     * Shared by two keys, so it branches on the key: the address event shows the address component
     * and sets the animation flag to true, while the price event sets it to false before switching
     * back to the form and sending the rider tracking call.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if ("vas_event_show_confirm_address".equals(key)) {
                showConfirmAddressComponent();

                mView.switchXPanelAnimation(true);
            } else if ("vas_event_show_confirm_price".equals(key)) {
                mView.switchXPanelAnimation(false);

                showFormComponent();
                VasConfirmUtil.setOrderConfirmSwOmegaTrack("rider");
            }
        }
    };
    BaseEventPublisher.OnEventListener<UnableServiceEvent> mUnableServiceEventListener = new BaseEventPublisher.OnEventListener<UnableServiceEvent>() {
        @Override
        public void onEvent(String key, UnableServiceEvent event) {
            showUnableServiceComponent(event);
        }
    };

    /**
     * Returns to the price form only when a fresh estimate is available while the unable-service
     * notice is showing; in every other case the event is ignored.
     */
    private BaseEventPublisher.OnEventListener<PaxEstimateModel> mEstimateResultListener = new BaseEventPublisher.OnEventListener<PaxEstimateModel>() {
        @Override
        public void onEvent(String key, PaxEstimateModel paxEstimateModel) {
            if (paxEstimateModel.isAvailable() && isVisibileByType("vas_confirm_unable_service")) {
                showFormComponent();
                VasConfirmUtil.setOrderConfirmSwOmegaTrack("rider");
            }
        }
    };

    private BaseEventPublisher.OnEventListener<AddressResult> mAddressResultListener = new BaseEventPublisher.OnEventListener<AddressResult>() {
        @Override
        public void onEvent(String key, AddressResult addressResult) {
            // Only handled for the passenger role
            if (mComponentParams.role != 1) {
                return;
            }

            if (addressResult == null) {
                return;
            }

            // A change to either end is enough; an event with both ends null leaves the panel as
            // it is, and the form is restored only from the unable-service state.
            if (addressResult.start != null || addressResult.end != null) {
                if (isVisibileByType("vas_confirm_unable_service")) {
                    showFormComponent();
                    VasConfirmUtil.setOrderConfirmSwOmegaTrack("rider");
                }
            }
        }
    };

    public VasConfirmXpanelPresenter(ComponentParams params) {
        super(params);
    }


    @Override
    protected String[] getDefaultCards() {
        // No default cards; the components are inflated by hand in initInflateComponent.
        return new String[0];
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        registerListener();
        init(bundle);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        mView.show();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
    }


    /**
     * The bundle is not used here; the form is inflated and committed first, then
     * showFormComponent runs, which returns at once if the form already counts as visible.
     */
    private void init(Bundle bundle) {
        initInflateComponent();

        showFormComponent();
    }

    /**
     * Each key here has a matching unsubscribe in unregisterListener with the same listener
     * instance; adding a key in one place only leaves a listener attached after onRemove.
     */
    private void registerListener() {
        subscribe("vas_event_show_confirm_address", mEventListener);
        subscribe("vas_event_show_confirm_price", mEventListener);
        subscribe("vas_event_confirm_switch_to_unable_service", mUnableServiceEventListener);

        subscribe("vas_event_estimate_result", mEstimateResultListener);
        subscribe("event_confirm_page_start_end_address_changed", mAddressResultListener);
    }

    private void unregisterListener() {
        unsubscribe("vas_event_show_confirm_address", mEventListener);
        unsubscribe("vas_event_show_confirm_price", mEventListener);
        unsubscribe("vas_event_confirm_switch_to_unable_service", mUnableServiceEventListener);

        unsubscribe("vas_event_estimate_result", mEstimateResultListener);
        unsubscribe("event_confirm_page_start_end_address_changed", mAddressResultListener);
    }

    private void initInflateComponent() {
        inflateServiceComponent("vas_form", null);

        commit();

        loadAgentData();
    }

    private void inflateServiceComponent(String type, Bundle bundle) {
        inflateComponent(type, -1, true, false, bundle);
    }


    private void showFormComponent() {
        if (isVisibileByType("vas_form")) {
            return;
        }

        // The form is marked visible before the hide starts, so a second call made while the panel
        // is hiding hits the guard above and does nothing.
        setVisibilityByType("vas_form", true);

        mView.hide(0, new VisibilityChangeListenerAdapter() {
            @Override
            public void onHidden() {
                if (isRemoved()) {
                    return;
                }

                setVisibilityByType("vas_confirm_unable_service", false);
                // Tells other components the unable-service state has ended;
                // showConfirmAddressComponent publishes the same false, and
                // showUnableServiceComponent publishes true.
                doPublish("event_confirm_switch_to_unable_service_show", false);

                setVisibilityByType("vas_confirm_address", false);
                commit();

                mView.show(0, new VisibilityChangeListenerAdapter() {
                    @Override
                    public void onShown() {
                        super.onShown();

                        // Published only after the panel is shown again, whereas the hidden event
                        // in the other two show methods goes out without waiting for any callback.
                        doPublish("vas_event_estimate_component_shown");
                    }
                });
            }
        });
    }

    private void showConfirmAddressComponent() {
        if (isVisibileByType("vas_confirm_address")) {
            return;
        }

        mView.hide(0, new VisibilityChangeListenerAdapter() {
            @Override
            public void onHidden() {
                if (isRemoved()) {
                    return;
                }

                setVisibilityByType("vas_form", false);
                setVisibilityByType("vas_confirm_unable_service", false);
                doPublish("event_confirm_switch_to_unable_service_show", false);

                // The address component is inflated on first use; later calls only make the
                // existing one visible again.
                if (getPropertiesByType("vas_confirm_address") == null) {
                    inflateServiceComponent("vas_confirm_address", null);
                } else {
                    setVisibilityByType("vas_confirm_address", true);
                }
                commit();

                mView.show(0, new VisibilityChangeListenerAdapter() {
                    @Override
                    public void onShown() {
                        doPublish("vas_event_map_get_on_scene_show_pin");
                    }
                });
            }
        });

        // Sent straight after the hide is requested, not from the hide callback.
        doPublish("vas_event_estimate_component_hidden");
    }

    private void showUnableServiceComponent(final UnableServiceEvent event) {

        // Clears the departure address in the shared form store even when the notice is already
        // visible, because this runs ahead of the guard.
        FormStore.getInstance().setDepartureAddress(null);

        if (isVisibileByType("vas_confirm_unable_service")) {
            return;
        }

        mView.hide(0, new VisibilityChangeListenerAdapter() {
            @Override
            public void onHidden() {
                if (isRemoved()) {
                    return;
                }

                setVisibilityByType("vas_form", false);
                setVisibilityByType("vas_confirm_address", false);

                // The event's title and subTitle go into the bundle only when the component is
                // first inflated; if it already exists it is just made visible again with the
                // content it was built with.
                if (getPropertiesByType("vas_confirm_unable_service") == null) {
                    Bundle bundle = new Bundle();
                    if (event != null) {
                        bundle.putString("title", event.title);
                        bundle.putString("subTitle", event.subTitle);
                    }

                    inflateServiceComponent("vas_confirm_unable_service", bundle);
                } else {
                    setVisibilityByType("vas_confirm_unable_service", true);
                }

                commit();

                mView.show();
            }
        });

        doPublish("event_confirm_switch_to_unable_service_show", true);
        doPublish("vas_event_estimate_component_hidden");
    }
}
