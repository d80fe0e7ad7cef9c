/*
 * Base for the response results: it holds the shared res outcome and the extArgs string, and
 * extends SignAble. Subclasses fill these through setRes and setExtArgs in their own builder
 * constructors, which run the no-arg constructor here first.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.SignAble;

public class OpResult extends SignAble {
    public String extArgs;
    public BaseResult res;

    public OpResult() {
    }

    public String getExtArgs() {
        return extArgs;
    }

    public BaseResult getRes() {
        return res;
    }

    public void setExtArgs(String extArgs) {
        this.extArgs = extArgs;
    }

    public void setRes(BaseResult res) {
        this.res = res;
    }

    public OpResult(BaseResult res) {
        this.res = res;
    }

    /**
     * Private, so OpResult.Builder is the only way to reach it; builder fields never set leave res
     * and extArgs null.
     */
    private OpResult(Builder builder) {
        this.setRes(builder.res);
        this.setExtArgs(builder.extArgs);
    }

    public static final class Builder {
        public String extArgs;
        public BaseResult res;

        public Builder() {
        }

        public OpResult build() {
            return new OpResult(this);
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
