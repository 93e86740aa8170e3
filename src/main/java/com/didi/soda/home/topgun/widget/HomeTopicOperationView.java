package com.didi.soda.home.topgun.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.didi.app.nova.skeleton.image.Fly;

/**
 * One image-banner topic card: its picture; a tap opens the topic's url.
 */
public class HomeTopicOperationView extends AppCompatImageView {

    /** One topic: its id, picture, title and the url a tap opens. */
    public static class TopicOperationItemModel {
        public String mTopicId;
        public String mImageUrl;
        public String mTitle;
        public String mClickUrl;
    }

    private TopicOperationItemModel mItemModel;

    public HomeTopicOperationView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void updateItemModel(TopicOperationItemModel itemModel, View.OnClickListener clickListener) {
        mItemModel = itemModel;
        setContentDescription(itemModel.mTitle);
        Fly.with(null).load(itemModel.mImageUrl).centerCrop().into(this);
        setOnClickListener(clickListener);
    }

    public TopicOperationItemModel getItemModel() {
        return mItemModel;
    }
}
