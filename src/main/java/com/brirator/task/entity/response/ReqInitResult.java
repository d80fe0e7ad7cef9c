/*
 * Carries only the shared res and extArgs for an init request; the private constructor makes
 * Builder.build() the only way to create one, and builder fields never set stay null.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.BaseResult;

public class ReqInitResult extends OpResult {

    private ReqInitResult(Builder builder) {
        this.setRes(builder.res);
        this.setExtArgs(builder.extArgs);
    }

    public static final class Builder {
        public String extArgs;
        public BaseResult res;

        public Builder() {
        }

        public ReqInitResult build() {
            return new ReqInitResult(this);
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
