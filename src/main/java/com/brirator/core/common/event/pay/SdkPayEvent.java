/*
 * Payment request event made through its Builder, which gathers the Activity, the payment details
 * and the role details. build() passes them to a private constructor that also tags the event with
 * the PAY_REQ event type. The getters only read the fields.
 */
package com.brirator.core.common.event.pay;

import android.app.Activity;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.SdkEvent;

public class SdkPayEvent extends SdkEvent{

    private Activity activity;
    private PaymentInfo paymentInfo;
    private RoleInfo roleInfo;

    public static final class Builder {
        private Activity activity;
        private PaymentInfo paymentInfo;
        private RoleInfo roleInfo;

        public Builder() {
        }

        public Builder platform(String val) {
            return this;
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

        public SdkPayEvent build() {
            return new SdkPayEvent(this);
        }
    }

    /**
     * Sets none of the three fields and, unlike the Builder path, never calls setEventType.
     */
    public SdkPayEvent() {

    }

    private SdkPayEvent(Builder builder) {
        super();
        // The event type is fixed here instead of being taken from the Builder, so every instance
        // built by the Builder is a PAY_REQ event.
        setEventType(EventType.PAY_REQ);
        activity = builder.activity;
        paymentInfo = builder.paymentInfo;
        roleInfo = builder.roleInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }


}
