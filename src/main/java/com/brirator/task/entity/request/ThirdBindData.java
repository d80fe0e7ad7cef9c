/*
 * Request body for binding a third-party account to a user, carrying the third-party id, user id
 * and token plus the user id being bound. Instances come only from the nested Builder. The login
 * platform is held in a transient field, so Java serialization and serializers that honour the
 * modifier leave it out of the body.
 */
package com.brirator.task.entity.request;

import com.brirator.core.common.constant.PlatformDef;

public class ThirdBindData extends BasePostData {

    public transient PlatformDef platformDef;
    public String platformUId;
    public String thirdUId;
    public int thirdId;
    public String thirdToken;

    private ThirdBindData(Builder builder) {
        this.thirdId = builder.thirdId;
        this.thirdUId = builder.thirdUId;
        this.thirdToken = builder.thirdToken;
        // Assigned directly rather than through setExtArgs, so a builder that never set extArgs
        // leaves this field null instead of the empty default.
        this.extArgs = builder.extArgs;
        this.platformDef = builder.platformDef;
        this.platformUId = builder.platformUId;
    }

    /**
     * Gives callers the platform that was set on the builder with loginPlatform; it is null if
     * that was never called.
     */
    public PlatformDef getPlatformDef() {
        return platformDef;
    }

    public String getThirdUId() {
        return thirdUId;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public static final class Builder {
        public String platformUId;
        public int thirdId;
        public String thirdUId;
        public String thirdToken;
        public PlatformDef platformDef;
        public String extArgs;

        public Builder() {
        }

        public ThirdBindData build() {
            return new ThirdBindData(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        /**
         * Sets the platformDef field; the method name differs from the field it sets.
         */
        public Builder loginPlatform(PlatformDef platformDef) {
            this.platformDef = platformDef;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }

        /**
         * An int, so 0 when never set.
         */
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
