/*
 * Shows the sign-up result page. The view inflates the shared step layout and reads the result
 * from the activity-scoped PixSignUpVM. It sets the title from that result, or from a local string
 * when there is none, and the back arrow hands control to the activity's back handling.
 */
package com.didi.payment.pix.signup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.didi.payment.pix.signup.PixSignUpVM;
import com.didi.payment.pix.signup.response.ResultPageData;
import com.quavaro.R;

/**
 * Sign-up result page: shows the result that the sign-up screen holds; its top-left back leaves it.
 */
public class SignUpResultFragment extends Fragment {

    public static SignUpResultFragment newInstance() {
        return new SignUpResultFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pix_sign_up_step, container, false);
        // The provider is keyed on the activity, so every fragment of the same activity gets this
        // same model instance; data is null if no result has been stored in it yet.
        ResultPageData data = new ViewModelProvider(requireActivity()).get(PixSignUpVM.class).getResultPageData();
        TextView title = view.findViewById(R.id.pix_sign_up_step_title);
        // A null result or a null server title both fall back to the local result title.
        title.setText(data != null && data.title != null ? data.title : getString(R.string.pix_sign_up_result_title));
        view.findViewById(R.id.pix_toolbar_left_back_iv).setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }
}
