/*
 * Carries the outcome of a payment notification: the inherited res and extArgs, a second
 * BaseResult for the notify-server step, and a test-order flag. Values go into Builder, and
 * build() copies them through the private constructor; afterwards only notifyServerResult has a
 * setter.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.BaseResult;

public class PayNotifyResult extends OpResult {
    /**
     * Held apart from the inherited res, so each BaseResult is set on its own; marked transient,
     * so default Java serialization omits it.
     */
    public transient BaseResult notifyServerResult;
    public boolean isTestOrder;

    public BaseResult getNotifyServerResult() {
        return this.notifyServerResult;
    }

    public boolean isTestOrder() {
        return this.isTestOrder;
    }

    public void setNotifyServerResult(BaseResult notifyServerResult) {
        this.notifyServerResult = notifyServerResult;
    }

    private PayNotifyResult(Builder builder) {
        this.setRes(builder.res);
        this.setExtArgs(builder.extArgs);
        this.notifyServerResult = builder.notifyServerResult;
        // Stays false when isTestOrder() is never called on the builder.
        this.isTestOrder = builder.isTestOrder;
    }

    public static final class Builder {
        public String extArgs;
        public BaseResult res;
        public BaseResult notifyServerResult;
        public boolean isTestOrder;

        public Builder() {
        }

        public PayNotifyResult build() {
            return new PayNotifyResult(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

        public Builder notifyServerResult(BaseResult notifyServerResult) {
            this.notifyServerResult = notifyServerResult;
            return this;
        }

        public Builder isTestOrder(boolean isTestOrder) {
            this.isTestOrder = isTestOrder;
            return this;
        }
    }
}
