/*
 * Carries the game addresses returned by init, a main address and a test address, beside the
 * inherited res and extArgs. Builder collects them, and build() copies every field through the
 * private constructor, so Builder is the only way to make a result.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.BaseResult;

public class ReqInitAddressResult extends OpResult {
    /**
     * Field names are snake_case while getters and builder methods use camelCase; a serializer
     * that maps by field name sees game_address and game_test_address.
     */
    public String game_address;
    public String game_test_address;

    public String getGameAddress() {
        return game_address;
    }

    public String getGameTestAddress() {
        return game_test_address;
    }

    private ReqInitAddressResult(Builder builder) {
        this.setRes(builder.res);
        this.setExtArgs(builder.extArgs);
        this.game_address = builder.game_address;
        this.game_test_address = builder.game_test_address;
    }

    public static final class Builder {
        public String extArgs;
        public BaseResult res;

        public String game_address;
        public String game_test_address;

        public Builder() {
        }

        public ReqInitAddressResult build() {
            return new ReqInitAddressResult(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

        public Builder gameAddress(String game_address) {
            this.game_address = game_address;
            return this;
        }

        public Builder gameTestAddress(String game_test_address) {
            this.game_test_address = game_test_address;
            return this;
        }
    }
}
