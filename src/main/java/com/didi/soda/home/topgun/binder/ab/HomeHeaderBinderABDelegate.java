package com.didi.soda.home.topgun.binder.ab;

import android.content.Context;

import com.didi.app.nova.support.util.DisplayUtils;

/**
 * The two home header designs inside the ride app: how far from the top the header floats and the
 * space under its address row.
 */
public interface HomeHeaderBinderABDelegate {

    int getHeaderOffset(Context context);

    int getAddressLayoutPaddingBottom(Context context);

    /** The new design: the header floats right under the host's title bar. */
    class HomeHeaderBinderConfigA implements HomeHeaderBinderABDelegate {
        @Override
        public int getHeaderOffset(Context context) {
            return 0;
        }

        @Override
        public int getAddressLayoutPaddingBottom(Context context) {
            return DisplayUtils.dip2px(context, 8f);
        }
    }

    /** The old design: the header keeps a gap under the title bar. */
    class HomeHeaderBinderConfigB implements HomeHeaderBinderABDelegate {
        @Override
        public int getHeaderOffset(Context context) {
            return DisplayUtils.dip2px(context, 6f);
        }

        @Override
        public int getAddressLayoutPaddingBottom(Context context) {
            return DisplayUtils.dip2px(context, 12f);
        }
    }
}
