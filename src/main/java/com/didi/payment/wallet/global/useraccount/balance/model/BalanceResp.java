package com.didi.payment.wallet.global.useraccount.balance.model;

import com.didi.payment.wallet.global.model.resp.WalletBaseResp;

import java.util.List;

/**
 * One page of the wallet balance statement.
 */
public class BalanceResp extends WalletBaseResp {
    public DataBean data;

    public static class DataBean {
        public boolean hasMore;
        public List<StatementBean> statements;
    }

    /** One line of the statement. */
    public static class StatementBean {
        public String title;
        public String time;
        public String amount;
    }
}
