package com.didi.sdk.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.map.global.flow.MapFlowView;
import com.didi.sdk.app.BaseMainActivity;
import com.quavaro.R;

/**
 * The home screen's map. Once the map is initialised it calls the home screen back.
 */
public class MapFragment extends Fragment {

    private MapFlowView mMapFlowView;

    private boolean mReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_map, container, false);
        mMapFlowView = root.findViewById(R.id.map_flow_view);
        return root;
    }

    /** Initialises the map once; later calls do nothing. */
    public void startInitMap() {
        if (mReady || mMapFlowView == null) {
            return;
        }
        mReady = true;
        if (getActivity() instanceof BaseMainActivity) {
            ((BaseMainActivity) getActivity()).mapCallBack();
        }
    }

    public boolean isReadyMap() {
        return mReady;
    }

    public MapFlowView getmMapFlowView() {
        return mMapFlowView;
    }
}
