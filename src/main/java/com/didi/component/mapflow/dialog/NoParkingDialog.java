/*
 * A dialog showing a no-parking message with a looping Lottie animation and a confirm button that
 * dismisses it. init must run before the dialog builds its view, because getRootView returns the
 * view inflated there and is null until then.
 */
package com.didi.component.mapflow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.sdk.view.dialog.AlertDialogBase;
import com.quavaro.R;

public class NoParkingDialog extends AlertDialogBase {

    private View mRootView;
    private TextView mTvContent;
    private TextView buttonTv;
    private CustomLottieAnimationView lottieAnimationView;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup viewGroup) {
        return mRootView;
    }

    public void init(Context context) {
        // Inflated with no parent, so the root element's layout params are not resolved against
        // any container here.
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.global_noparking_dialog, null);

        mTvContent = (TextView)mRootView.findViewById(R.id.tv_global_noparking_content);

        buttonTv = (TextView)mRootView.findViewById(R.id.tv_global_noparking_confirm);
        lottieAnimationView = (CustomLottieAnimationView) mRootView.findViewById(R.id.global_noparking_image);
        // The images folder lets the JSON animation resolve its bitmap references from assets;
        // both names must exist in the app assets.
        lottieAnimationView.setImageAssetsFolder("images");
        lottieAnimationView.setAnimation("no_park_dialog.json");
        buttonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported to the auto-tracker before the dialog is dismissed.
                AutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });


    }

}
