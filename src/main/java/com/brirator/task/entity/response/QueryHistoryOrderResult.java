/*
 * The getter returns the parsed field itself, which is null when the reply carried no order list.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.HistoryOrder;

import java.util.List;

/**
 * Reply of /sdk/Pay/historyOrder: the role's paid orders.
 */
public class QueryHistoryOrderResult extends OpResult {
    public List<HistoryOrder> orderList;

    public QueryHistoryOrderResult() {
    }

    public List<HistoryOrder> getOrderList() {
        return orderList;
    }
}
