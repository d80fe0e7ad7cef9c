/*
 * Result event answering address initialisation. It is tagged EventType.INIT_ADDRESS_RES and holds
 * a BaseResult together with a payload of generic type T.
 */
package com.brirator.core.common.event.init;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class ReqInitAddressResultEvent<T> extends SdkEvent {

    public BaseResult res;

    public T data;


    public ReqInitAddressResultEvent() {
        setEventType(EventType.INIT_ADDRESS_RES);
    }

    public T getData() {
        return data;
    }

    public BaseResult getRes() {
        return res;
    }

    /**
     * Sets the payload and the result together in one call; either may be null, since nothing here
     * checks them.
     */
    public void setResult(T data, BaseResult res){
        this.data = data;
        this.res = res;
    }
}
