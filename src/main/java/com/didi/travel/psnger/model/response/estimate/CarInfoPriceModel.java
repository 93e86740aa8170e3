package com.didi.travel.psnger.model.response.estimate;

import com.didi.travel.psnger.model.response.GlobalRichInfo;

import java.io.Serializable;

/**
 * One price line of a car card: the price (rich text, its first span gives size and colour), the
 * "approx." mark, the currency symbol and where it goes, and the space under the line.
 */
public class CarInfoPriceModel implements Serializable {

    public GlobalRichInfo carPrice;
    public String priceApprox;
    public String priceSymbol;
    /** "2": the price is a text (no symbol shown). */
    public String priceType;
    /** Space under the line (dp, doubled). */
    public int lineSpacing;
    /** 0: the symbol goes before the price, 1: after it. */
    public int priceSymbolPosition;

    public int getPriceSymbolPosition() {
        return priceSymbolPosition;
    }
}
