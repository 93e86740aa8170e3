/*
 * Generic contract for placing views built from cards of type T into a layout and clearing them.
 */
package global.didi.pay.select.view.base;

import android.view.ViewGroup;

public interface ICardViewController<T> {
    /**
     * 将卡片View添加到layout里
     */
    void addCardView(ViewGroup layout, T card);

    /**
     * 将所有的卡片View从layout移除
     */
    void removeAllCardViews(ViewGroup layout);
}
