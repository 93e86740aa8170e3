package com.didi.component.estimate.newui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.travel.psnger.model.response.estimate.CarMessageModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;

import java.util.List;

/**
 * The message lines under the car list: the chosen car's messages. A message that points to
 * another car of the list moves the list to that car when tapped.
 */
public class NewEstimateMessageView extends LinearLayout {

    private RecyclerView mCarRecyclerView;
    private int mType;
    private MessageViewClickListener mListener;

    public NewEstimateMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void reset() {
        removeAllViews();
    }

    /** The list the messages belong to. */
    public void setCarRecyclerView(RecyclerView recyclerView) {
        mCarRecyclerView = recyclerView;
    }

    /** 0 under the horizontal list. */
    public void setType(int type) {
        mType = type;
    }

    public void setMessageViewClickListener(MessageViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the messages of the chosen car; models is the list the messages may point into (null
     * on the single-car card, where nothing is pointed to).
     */
    public void setMessageData(List<EstimateItemModel> models, EstimateItemModel selectModel, boolean oneCar) {
        reset();
        if (selectModel == null || selectModel.carMessageList == null) {
            return;
        }
        for (final CarMessageModel message : selectModel.carMessageList) {
            TextView line = new TextView(getContext());
            line.setText(message.text);
            final int target = oneCar ? -1 : indexOf(models, message.targetUniqueId);
            line.setOnClickListener(v -> {
                if (mListener == null) {
                    return;
                }
                if (target >= 0) {
                    mListener.onTransferFlowItemClick(target);
                } else {
                    mListener.onTransferFlowCloseClick(message);
                }
            });
            addView(line);
        }
    }

    private static int indexOf(List<EstimateItemModel> models, String uniqueId) {
        if (models == null || uniqueId == null) {
            return -1;
        }
        for (int i = 0; i < models.size(); i++) {
            EstimateItemModel model = models.get(i);
            if (model.carConfig != null && uniqueId.equals(model.carConfig.uniqueId)) {
                return i;
            }
        }
        return -1;
    }

    public interface MessageViewClickListener {
        /** A message pointing to the car at this position of the list was tapped. */
        void onTransferFlowItemClick(int position);

        /** A message without a car to move to was tapped (closed). */
        void onTransferFlowCloseClick(CarMessageModel carMessageModel);
    }
}
