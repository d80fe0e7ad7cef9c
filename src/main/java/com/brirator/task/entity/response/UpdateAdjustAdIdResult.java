/*
 * Carries the res and extArgs outcome of an ad id update and adds no fields of its own to
 * OpResult. Only Builder.build() can create it, since the constructor is private, and builder
 * fields never set stay null.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.BaseResult;

public class UpdateAdjustAdIdResult extends OpResult {

    private UpdateAdjustAdIdResult(Builder builder) {
        this.setRes(builder.res);
        this.setExtArgs(builder.extArgs);
    }

    public static final class Builder {
        public String extArgs;
        public BaseResult res;

        public Builder() {
        }

        public UpdateAdjustAdIdResult build() {
            return new UpdateAdjustAdIdResult(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

    }
}
