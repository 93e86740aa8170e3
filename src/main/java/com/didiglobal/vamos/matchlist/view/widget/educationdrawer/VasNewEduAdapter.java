/*
 * Shows a list of education items, where each row has an optional icon loaded from a URL and an
 * optional text. The shared base adapter binds items by position, and this class inflates the rows
 * and fills their views.
 */
package com.didiglobal.vamos.matchlist.view.widget.educationdrawer;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didiglobal.oasis.common.utils.OasisGlideUtils;
import com.didiglobal.vamos.matchlist.model.VasNewEduItem;
import com.quavaro.R;

public class VasNewEduAdapter extends VasBaseAdapter<VasNewEduItem, VasNewEduAdapter.VasNewEduHolder> {
    @Override
    public VasNewEduHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.vas_match_new_edu_item, viewGroup, false);
        return new VasNewEduHolder(itemView);
    }

    public class VasNewEduHolder extends VasBaseVH<VasNewEduItem> {
        private ImageView imageView;
        private TextView textView;

        /**
         * The views are looked up once here, so bindData can reuse them each time the row is
         * recycled.
         */
        public VasNewEduHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.vas_new_edu_item_img);
            textView = itemView.findViewById(R.id.vas_new_edu_item_tv);
        }

        @Override
        public void bindData(VasNewEduItem item) {
            // A null item leaves the row showing whatever it was last bound to.
            if (item == null) {
                return;
            }
            // Each view is hidden when its field is empty, so a recycled row never shows the
            // previous item's icon or text.
            if (!TextUtils.isEmpty(item.iconUrl)) {
                imageView.setVisibility(View.VISIBLE);
                OasisGlideUtils.setImageView(itemView.getContext(), imageView, item.iconUrl);
            } else {
                imageView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
