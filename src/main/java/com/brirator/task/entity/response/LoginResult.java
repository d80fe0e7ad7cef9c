/*
 * Carries the outcome of a login: the inherited res and extArgs, the platform token and user id, a
 * third-party user id, the account platform and first-join flags. Builder gathers the values, and
 * build() hands them to the private constructor, which copies them and derives thirdId from the
 * chosen platform instead of taking it from the builder. After building, only accountPlatform,
 * thirdId and thirdUId have setters; the other fields are public and can still be written
 * directly.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;

public class LoginResult extends OpResult {
    public String platformToken;
    public String platformUId;
    public String thirdUId;

    /**
     * Filled from accountPlatform.getPlatformId() at build time; setAccountPlatform afterwards
     * does not update it, so setThirdId must be called as well to keep the two matched.
     */
    public int thirdId;
    /**
     * Marked transient, so default Java serialization omits it, while thirdId, its numeric id,
     * stays in.
     */
    public transient PlatformDef accountPlatform;
    public long firstJoinDate;
    public boolean firstJoin;
    public boolean isBind;

    public PlatformDef getAccountPlatform() {
        return this.accountPlatform;
    }

    public long getFirstJoinDate() {
        return this.firstJoinDate;
    }

    public String getPlatformToken() {
        return this.platformToken;
    }

    public String getPlatformUId() {
        return this.platformUId;
    }

    public int getThirdId() {
        return this.thirdId;
    }

    public String getThirdUId() {
        return this.thirdUId;
    }

    public boolean isBind() {
        return this.isBind;
    }

    public boolean isFirstJoin() {
        return this.firstJoin;
    }

    public void setAccountPlatform(PlatformDef accountPlatform) {
        this.accountPlatform = accountPlatform;
    }

    public void setThirdId(int thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdUId(String thirdUId) {
        this.thirdUId = thirdUId;
    }

    private LoginResult(Builder builder) {
        this.setRes(builder.res);
        this.setExtArgs(builder.extArgs);

        this.accountPlatform = builder.accountPlatform;
        this.platformToken = builder.platformToken;
        this.platformUId = builder.platformUId;

        // Requires accountPlatform to be set on the builder, through res(res, platform) or
        // accountPlatform(platform); if it is null, this call throws NullPointerException and no
        // result is built.
        this.thirdId = builder.accountPlatform.getPlatformId();
        this.thirdUId = builder.thirdUId;
        // Primitive fields never set on the builder arrive as their defaults: firstJoinDate 0,
        // firstJoin and isBind false.
        this.firstJoinDate = builder.firstJoinDate;
        this.firstJoin = builder.firstJoin;
        this.isBind = builder.isBind;
    }

    public static final class Builder {
        public String extArgs;
        public BaseResult res;

        public PlatformDef accountPlatform;
        public String platformToken;
        public String platformUId;

        public String thirdUId;
        public long firstJoinDate;

        public boolean firstJoin;
        public boolean isBind;

        public Builder() {
        }

        public LoginResult build() {
            return new LoginResult(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        /**
         * Sets res and accountPlatform together; a later accountPlatform() call replaces the
         * platform, and whichever was set last decides thirdId.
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

        public Builder platformToken(String platformToken) {
            this.platformToken = platformToken;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }

        public Builder thirdUId(String thirdUId) {
            this.thirdUId = thirdUId;
            return this;
        }

        public Builder firstJoinDate(long firstJoinDate) {
            this.firstJoinDate = firstJoinDate;
            return this;
        }

        public Builder firstJoin(boolean firstJoin) {
            this.firstJoin = firstJoin;
            return this;
        }

        public Builder isBind(boolean isBind) {
            this.isBind = isBind;
            return this;
        }
    }
}
