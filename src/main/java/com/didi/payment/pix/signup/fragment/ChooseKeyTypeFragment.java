/*
 * Sign-up step fragment that uses the shared step layout, with a title made of a caller-given
 * prefix and the choose-key-type text. The prefix is carried in the fragment arguments set by
 * newInstance, so it is still there when the system recreates the fragment. The layout's back
 * button hands off to the hosting activity's own back handling.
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

import com.quavaro.R;

/**
 * Sign-up step page; its title starts with the step prefix ("{Step N} "), and its top-left back
 * leaves the step as the sign-up form's does.
 */
public class ChooseKeyTypeFragment extends Fragment {
    private static final String PARAM_TITLE_PREFIX = "param_title_prefix";

    public static ChooseKeyTypeFragment newInstance(String titlePrefix) {
        ChooseKeyTypeFragment fragment = new ChooseKeyTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TITLE_PREFIX, titlePrefix);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pix_sign_up_step, container, false);
        // Missing arguments or a null prefix give an empty prefix, so the title is then the plain
        // step text; the prefix "Step 3 " puts "Step 3 " in front of the title.
        String prefix = getArguments() == null ? "" : getArguments().getString(PARAM_TITLE_PREFIX, "");
        ((TextView) view.findViewById(R.id.pix_sign_up_step_title)).setText(prefix + getString(R.string.pix_choose_key_type_title));
        // Back goes through the activity, so it behaves like the system back key.
        view.findViewById(R.id.pix_toolbar_left_back_iv).setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }
}
