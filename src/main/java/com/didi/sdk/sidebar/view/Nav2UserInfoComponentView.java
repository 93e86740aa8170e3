/*
 * Renders the sidebar header with the avatar, the user name and an optional grade badge over a
 * background image. createView inflates the layout and caches every child view, so it must run
 * before any other method here. showGradeUI and hideGradeUI toggle the badge and switch the name
 * colour to match. Images load through Glide using the application context.
 */
package com.didi.sdk.sidebar.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.sidebar.component.GlideRoundTransform;
import com.didi.sdk.sidebar.model.SidebarResponse;
import com.didi.usercenter.entity.GradeInfoV2;
import com.quavaro.R;

public class Nav2UserInfoComponentView extends ComponentView {

    private ImageView gradeBackgroud;
    private ImageView gradeIcon;
    private View gradeContainer;
    private TextView name;
    private ImageView avatar;
    private TextView gradeType;

    public Nav2UserInfoComponentView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View topView = LayoutInflater.from(context).inflate(R.layout.v_nav_2_userinfo, null);
        avatar = topView.findViewById(R.id.avatar_view);
        name = topView.findViewById(R.id.name);
        gradeType = topView.findViewById(R.id.grade);
        gradeIcon = topView.findViewById(R.id.grade_icon_iv);
        gradeBackgroud = topView.findViewById(R.id.bg_iv);
        gradeContainer = topView.findViewById(R.id.grade_container);

        return topView;
    }

    public void showDidiPass(SidebarResponse.GetProfile newGrade) {
    }

    public void showNewGradeUI(GradeInfoV2 newGrade) {
    }

    public void showGradeUI(String gradeName, String img, String bgUrl, View.OnClickListener onClickListener) {
        // The container's click listener is replaced on each call, so only the latest listener is
        // kept.
        gradeContainer.setVisibility(View.VISIBLE);
        gradeContainer.setOnClickListener(onClickListener);
        gradeType.setText(gradeName);
        Glide.with(DIDIApplication.getAppContext())
                .asBitmap()
                .load(img)
                .into(gradeIcon);
        // The background is shown before its image loads, and the placeholder fills it until then.
        gradeBackgroud.setVisibility(View.VISIBLE);
        Glide.with(DIDIApplication.getAppContext())
                .asBitmap()
                .load(bgUrl)
                .placeholder(R.drawable.grade_default_bg)
                .into(gradeBackgroud);
        // White text is used while the grade background is behind the name. hideGradeUI restores
        // the normal colour.
        name.setTextColor(context.getResources().getColor(R.color.white));
    }

    public void hideGradeUI() {
        // INVISIBLE keeps the background's layout space, while the container collapses with GONE.
        gradeBackgroud.setVisibility(View.INVISIBLE);
        gradeContainer.setVisibility(View.GONE);
        name.setTextColor(context.getResources().getColor(R.color.siderbar_nav_name));
    }

    @Override
    public void setName(String mName) {
        name.setText(mName);
    }

    public void loadImage(String avatarUrl, int photoPlaceholder) {
        // The placeholder is set at once, so an empty URL still leaves a visible default avatar.
        avatar.setImageResource(photoPlaceholder);
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        // The image is cropped by GlideRoundTransform before display, and the placeholder remains
        // until loading ends.
        Glide.with(DIDIApplication.getAppContext())
                .asBitmap()
                .load(avatarUrl)
                .placeholder(photoPlaceholder)
                .transform(new GlideRoundTransform(context, 100))
                .into(avatar);
    }
}
