/*
 * SdkEvent subtype that pairs an order-query payload of type T with a BaseResult outcome; the
 * event type goes to the SdkEvent constructor, while the payload and the result are set afterwards
 * and stay null until then.
 */
package com.brirator.core.common.event.pay;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class QueryOrderResultEvent<T> extends SdkEvent {

    private T data;
    private BaseResult res;

    public QueryOrderResultEvent(EventType eventType) {
        super(eventType);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public BaseResult getRes() {
        return res;
    }

    public void setRes(BaseResult res) {
        this.res = res;
    }
}
