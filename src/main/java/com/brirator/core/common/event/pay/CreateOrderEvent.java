/*
 * Request to create an order, holding the Activity, the payment details and the role details. The
 * Builder sets each field and build() copies them into the private constructor; the getters only
 * read, so the fields cannot change after construction.
 */
package com.brirator.core.common.event.pay;

import android.app.Activity;

import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;

public class CreateOrderEvent {


    private Activity activity;
    private PaymentInfo paymentInfo;
    private RoleInfo roleInfo;

    public static final class Builder {
        private Activity activity;
        private PaymentInfo paymentInfo;
        private RoleInfo roleInfo;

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

        public CreateOrderEvent build() {
            return new CreateOrderEvent(this);
        }
    }

    /**
     * Leaves all three fields null, and with no setters such an instance carries no order data.
     */
    public CreateOrderEvent() {

    }

    /**
     * Copies the Builder's current values, so building twice from one Builder gives two events
     * sharing the same object references.
     */
    private CreateOrderEvent(Builder builder) {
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
