/*
 * Carries the verified subscription orders returned by a status query, alongside the inherited res
 * and extArgs.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.VerifiedSubsOrder;

import java.util.List;

public class QuerySubsStatusOrderResult extends OpResult {
    public List<VerifiedSubsOrder> orderListStatus;

    public List<VerifiedSubsOrder> getOrderListStatus() {
        return orderListStatus;
    }
}
