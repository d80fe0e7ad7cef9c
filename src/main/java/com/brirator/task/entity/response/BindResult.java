/*
 * Carries the outcome of an account bind: the shared res and extArgs from OpResult plus the
 * platform the account was bound on. Instances come only from Builder.build(), since the
 * constructor is private. The builder's values are copied once at build time, so later builder
 * calls do not reach a result that was already built.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;

public class BindResult extends OpResult {

    /**
     * Marked transient, so default Java serialization leaves it out of the serialized form.
     */
    public transient PlatformDef accountPlatform;

    private BindResult(Builder builder) {
        super();
        this.setRes(builder.res);
        this.setExtArgs(builder.extArgs);
        this.accountPlatform = builder.accountPlatform;
    }

    public PlatformDef getAccountPlatform() {
        return this.accountPlatform;
    }

    public void setAccountPlatform(PlatformDef accountPlatform) {
        this.accountPlatform = accountPlatform;
    }

    public static final class Builder {
        public String extArgs;
        public BaseResult res;
        public PlatformDef accountPlatform;

        public Builder() {
        }

        public BindResult build() {
            return new BindResult(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        /**
         * Sets both res and the platform in one call; a later accountPlatform() call replaces the
         * platform, and the last value set is the one copied.
         */
        public Builder res(BaseResult res, PlatformDef accountPlatform) {
            this.res = res;
            this.accountPlatform = accountPlatform;
            return this;
        }

        public Builder accountPlatform(PlatformDef accountPlatform) {
            this.accountPlatform = accountPlatform;
            return this;
        }
    }
}
