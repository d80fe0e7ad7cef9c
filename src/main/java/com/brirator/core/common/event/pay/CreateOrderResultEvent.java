/*
 * Result of an order-creation attempt: it carries the Activity, payment and role details of the
 * request plus a BaseResult outcome and a text description. Values enter only through the Builder
 * and are read back by the getters; there are no setters.
 */
package com.brirator.core.common.event.pay;

import android.app.Activity;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;

public class CreateOrderResultEvent {


    private Activity activity;
    private PaymentInfo paymentInfo;
    private RoleInfo roleInfo;
    /**
     * Outcome object, null when the Builder's res() was never called.
     */
    private BaseResult res;
    /**
     * Text description stored exactly as given; it may be null.
     */
    private String des;

    public static final class Builder {
        private Activity activity;
        private PaymentInfo paymentInfo;
        private RoleInfo roleInfo;
        private BaseResult res;
        private String des;

        public Builder() {
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder paymentInfo(PaymentInfo val) {
            paymentInfo = val;
            return this;
        }

        public Builder roleInfo(RoleInfo val) {
            roleInfo = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder des(String val) {
            des = val;
            return this;
        }

        public CreateOrderResultEvent build() {
            return new CreateOrderResultEvent(this);
        }
    }

    /**
     * Yields an event with every field null, so code that reads getRes or getDes must allow for
     * null.
     */
    public CreateOrderResultEvent() {
    }

    private CreateOrderResultEvent(Builder builder) {
        activity = builder.activity;
        paymentInfo = builder.paymentInfo;
        roleInfo = builder.roleInfo;
        res = builder.res;
        des = builder.des;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getDes() {
        return des;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public BaseResult getRes() {
        return res;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }
}
