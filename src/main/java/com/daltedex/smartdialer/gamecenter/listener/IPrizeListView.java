/*
 * Receives the outcome of a prize list fetch: the wrapped list, or an error message.
 */
package com.daltedex.smartdialer.gamecenter.listener;

import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;

public interface IPrizeListView {
    void onGetPrizeList(PrizeListWrapper prizeListWrapper);

    void onGetPrizeListFailed(String error);
}
