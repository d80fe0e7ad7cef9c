/*
 * Payment outcome event made through its Builder: it carries the payment details, the separate
 * results of order creation, payment and server notification, and a test-order flag. build() hands
 * the Builder to a private constructor, which sets the event type and copies the details and
 * results through the setters. Unlike the request events, the result fields stay changeable
 * afterwards through public setters. The test flag can only be set through the Builder.
 */
package com.brirator.core.common.event.pay;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.event.SdkEvent;

public class SdkPayResultEvent extends SdkEvent{

    private PaymentInfo paymentInfo;

    private BaseResult createOrderResult;

    private BaseResult paymentResult;

    private BaseResult notifyServerResult;

    private boolean testOrder;

    public static final class Builder {
        private PaymentInfo paymentInfo;
        private BaseResult createOrderResult;
        private BaseResult paymentResult;
        private BaseResult notifyServerResult;
        private boolean isTestOrder;
        /**
         * Defaults to PAY_RES, so a Builder whose eventType() is never called produces a PAY_RES
         * event; eventType(null) passes null on to setEventType.
         */
        EventType eventType = EventType.PAY_RES;

        public Builder() {
        }

        public Builder eventType(EventType val) {
            eventType = val;
            return this;
        }

        public Builder paymentInfo(PaymentInfo val) {
            paymentInfo = val;
            return this;
        }

        public Builder createOrderResult(BaseResult val) {
            createOrderResult = val;
            return this;
        }

        public Builder paymentResult(BaseResult val) {
            paymentResult = val;
            return this;
        }

        public Builder notifyServerResult(BaseResult val) {
            notifyServerResult = val;
            return this;
        }

        public Builder isTestOrder(boolean val) {
            isTestOrder = val;
            return this;
        }

        public SdkPayResultEvent build() {
            return new SdkPayResultEvent(this);
        }
    }

    /**
     * Copies the values as they stand at build time and the Builder keeps them, so building twice
     * gives two events that share the same PaymentInfo and result references.
     */
    private SdkPayResultEvent(Builder builder) {
        super();
        setEventType(builder.eventType);
        setPaymentInfo(builder.paymentInfo);
        setCreateOrderResult(builder.createOrderResult);
        setPaymentResult(builder.paymentResult);
        setNotifyServerResult(builder.notifyServerResult);
        // The test flag has no setter on the event, so this assignment is the only way it is set;
        // it stays false unless the Builder's isTestOrder(true) was called.
        testOrder = builder.isTestOrder;
    }


    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public BaseResult getCreateOrderResult() {
        return createOrderResult;
    }

    public void setCreateOrderResult(BaseResult createOrderResult) {
        this.createOrderResult = createOrderResult;
    }

    public BaseResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(BaseResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    public BaseResult getNotifyServerResult() {
        return notifyServerResult;
    }

    public void setNotifyServerResult(BaseResult notifyServerResult) {
        this.notifyServerResult = notifyServerResult;
    }

    public boolean isTestOrder() {
        return testOrder;
    }
}
