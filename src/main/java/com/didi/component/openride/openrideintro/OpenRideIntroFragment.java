/*
 * Fragment for the intro screen, which shows either the first-ride guide or the bind-card guide.
 * It picks one from the pageId argument when the view is built. That choice sets the tracking
 * event, the HTML detail text, the button label and what the button does. The close image finishes
 * the activity with a cancel result. The button hands off to OpenRideIntroPresenter, which later
 * calls back finishOpenRideIntroOk through IOpenRideIntroView.
 */
package com.didi.component.openride.openrideintro;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.AbsNormalFragment;
import com.didi.component.core.PresenterGroup;
import com.quavaro.R;

public class OpenRideIntroFragment extends AbsNormalFragment implements IOpenRideIntroView {

    public static final int SCAN_PAGE=2;
    public static final String PAGE_ID_KEY="pageId";
    public static final String SOURCE_PAGE="sourcePage";

    private int pageId;

    private int sourcePage;

    public final static int OPEN_RIDE_FITST_GUIDE_PAGE = 1;
    public final static int OPEN_RIDE_BIND_CARD_GUIDE_PAGE = 2;
    /**
     * Same value as OPEN_RIDE_FITST_GUIDE_PAGE; pageId is compared against this constant
     * throughout.
     */
    public final static int LOADING_PAGE = 1;

    private View mRootView;
    private TextView mIntroDetailsTv;
    private ImageView mCloseIntroImg;
    private TextView mStartToConnectBtn;

    private OpenRideIntroPresenter mTopPresenter;

    public static OpenRideIntroFragment newInstance(int pageId,int sourcePage){
        OpenRideIntroFragment openRideIntroFragment=new OpenRideIntroFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(PAGE_ID_KEY,pageId);
        bundle.putInt(SOURCE_PAGE,sourcePage);
        openRideIntroFragment.setArguments(bundle);
        return openRideIntroFragment;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.global_open_ride_intro_fragment, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        // Arguments come from newInstance; any pageId other than 1, including the -1 default,
        // takes the bind-card branches for text and tracking.
        pageId=getArguments().getInt(PAGE_ID_KEY);
        sourcePage=getArguments().getInt(SOURCE_PAGE);
        GlobalOmegaUtils.trackEvent(pageId == LOADING_PAGE ? "Pas_99GO_guide_sw" : "Pas_99GO_bindingcard_sw");
        mIntroDetailsTv=mRootView.findViewById(R.id.intro_details_tv);
        mIntroDetailsTv.setText(Html.fromHtml(getString(pageId == LOADING_PAGE ? R.string.global_open_ride_guide_detail : R.string.global_bind_card_guide_detail)));
        mCloseIntroImg=mRootView.findViewById(R.id.close_intro_img);
        mCloseIntroImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                finishOpenRideIntroCancel();
            }

        });
        mStartToConnectBtn=mRootView.findViewById(R.id.start_to_connect_btn);
        mStartToConnectBtn.setText(getString(pageId == LOADING_PAGE ? R.string.global_open_ride_guide_btn : R.string.global_bind_card_guide_btn));
        mStartToConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                // pageId 1 starts the scanner flow and 2 starts adding a card; any other value
                // makes the button do nothing.
                if (pageId == LOADING_PAGE){
                    mTopPresenter.startToConnect();
                }else if (pageId == OPEN_RIDE_BIND_CARD_GUIDE_PAGE){
                    mTopPresenter.addOnlineCreditCard();
                }
            }
        });
    }

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        // The presenter receives the same argument bundle as the fragment.
        mTopPresenter=new OpenRideIntroPresenter(getContext(),getArguments());
        return mTopPresenter;
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        mRootView=null;
        mIntroDetailsTv=null;
        mCloseIntroImg=null;
        mStartToConnectBtn=null;
        mTopPresenter=null;
    }

    @Override
    public void finishOpenRideIntroCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        // Only sourcePage 1 clears FormStore; the clear runs after finish has been requested.
        if (sourcePage == OPEN_RIDE_FITST_GUIDE_PAGE) {
            FormStore.getInstance().clear();
        }
    }

    /**
     * Called by the presenter after it has started the next screen, so that screen sees RESULT_OK
     * for this activity.
     */
    @Override
    public void finishOpenRideIntroOk() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    protected int currentPageId() {
        return 0;
    }
}
