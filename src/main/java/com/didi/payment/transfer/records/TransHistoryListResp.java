package com.didi.payment.transfer.records;

import com.didi.payment.wallet.global.model.resp.WalletBaseResp;

import java.util.List;

/**
 * One page of the transfer history.
 */
public class TransHistoryListResp extends WalletBaseResp {
    public DataModel data;

    public static class DataModel {
        public boolean hasMore;
        public List<HistoryItem> list;
    }

    /** One transfer of the history. */
    public static class HistoryItem {
        public String orderId;
        public String title;
        public String amount;
        public int status;
    }
}
