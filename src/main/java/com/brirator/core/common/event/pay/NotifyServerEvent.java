/*
 * Mutable request to report a payment to a server, holding payment details, the payment outcome, a
 * supplementary flag and any payload of type T. Fields are filled through setters after default
 * construction.
 */
package com.brirator.core.common.event.pay;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;

public class NotifyServerEvent<T> {

    /**
     * False until setSupplementary(true) is called; the other fields start as null.
     */
    private boolean supplementary;
    private BaseResult paymentResult;
    private PaymentInfo paymentInfo;
    private T data;

    public boolean isSupplementary() {
        return supplementary;
    }

    public void setSupplementary(boolean supplementary) {
        this.supplementary = supplementary;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public BaseResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(BaseResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
