package com.didi.component.business.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.component.business.web.GlobalWebUrl;
import com.didi.component.common.GlobalWebActivity;
import com.didi.component.common.dialog.GlobalCommonBottomPop;
import com.didi.travel.psnger.model.response.OrderBanPopInfo;

/**
 * What home shows a passenger whose ordering is suspended: the popup over the "where to" box and
 * the page with the details.
 */
public final class OrderBanUIUtils {

    private OrderBanUIUtils() {
    }

    /**
     * Shows the suspension popup; its button opens the details page (onDetailClick runs first).
     * Null when there is nothing to show.
     */
    public static GlobalCommonBottomPop showBanPopDialogIfNeed(final Context context, final OrderBanPopInfo popInfo,
                                                               final Runnable onDetailClick) {
        if (context == null || popInfo == null
                || (TextUtils.isEmpty(popInfo.title) && TextUtils.isEmpty(popInfo.content))) {
            return null;
        }
        GlobalCommonBottomPop.BottomPopModel model = new GlobalCommonBottomPop.BottomPopModel();
        model.title = popInfo.title;
        model.content = popInfo.content;
        model.positive = popInfo.buttonText;
        final GlobalCommonBottomPop pop = new GlobalCommonBottomPop(context, model);
        pop.setBottomActionListener(new GlobalCommonBottomPop.GlobalBottomPopActionListener() {
            @Override
            public void onPositiveClick() {
                if (onDetailClick != null) {
                    onDetailClick.run();
                }
                pop.dismiss();
                openBanDetailPage(context, popInfo.detailUrl);
            }

            @Override
            public void onNegativeClick() {
                pop.dismiss();
            }
        });
        pop.show();
        return pop;
    }

    /** Opens the suspension's details page; nothing without a link. */
    public static void openBanDetailPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, GlobalWebActivity.class);
        intent.putExtra("web_view_model", GlobalWebUrl.buildWebViewModel(url));
        context.startActivity(intent);
    }
}
