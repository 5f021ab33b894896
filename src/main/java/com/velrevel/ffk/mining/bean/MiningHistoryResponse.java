package com.velrevel.ffk.mining.bean;

import java.util.List;

/**
 * One page of the transaction history service (MINING_HISTORY_URL): total count and the rows of
 * the requested page.
 */
public class MiningHistoryResponse {
    private int total;
    private List<MiningHistoryBean> rows;

    public int getTotal() {
        return total;
    }

    public List<MiningHistoryBean> getRows() {
        return rows;
    }
}
