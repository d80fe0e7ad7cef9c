/*
 * Request body for logging in with a third-party account. It holds the third-party id, user id and
 * token, plus the login platform in a transient field. Instances come only from the nested
 * Builder, whose values the private constructor copies.
 */
package com.brirator.task.entity.request;

import com.brirator.core.common.constant.PlatformDef;

public class ThirdLoginData extends BasePostData {

    /**
     * Transient, so Java serialization and serializers that honour the modifier skip it; it stays
     * on the object for callers through getPlatformDef.
     */
    public transient PlatformDef platformDef;
    public String thirdUId;
    public int thirdId;
    public String thirdToken;

    private ThirdLoginData(Builder builder) {
        this.thirdId = builder.thirdId;
        this.thirdUId = builder.thirdUId;
        this.thirdToken = builder.thirdToken;
        // Assigned directly instead of through setExtArgs, so a builder that never set extArgs
        // leaves this null rather than empty.
        this.extArgs = builder.extArgs;
        this.platformDef = builder.platformDef;
    }

    public PlatformDef getPlatformDef() {
        return platformDef;
    }

    public String getThirdUId() {
        return thirdUId;
    }

    public static final class Builder {
        public int thirdId;
        public String thirdUId;
        public String thirdToken;
        public PlatformDef platformDef;
        public String extArgs;

        public Builder() {
        }

        public ThirdLoginData build() {
            return new ThirdLoginData(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        /**
         * Fills the platformDef field; this is the only builder setter for it.
         */
        public Builder loginPlatform(PlatformDef platformDef) {
            this.platformDef = platformDef;
            return this;
        }

        public Builder thirdId(int thirdId) {
            this.thirdId = thirdId;
            return this;
        }

        public Builder thirdToken(String thirdToken) {
            this.thirdToken = thirdToken;
            return this;
        }

        public Builder thirdUId(String thirdUId) {
            this.thirdUId = thirdUId;
            return this;
        }
    }

}
