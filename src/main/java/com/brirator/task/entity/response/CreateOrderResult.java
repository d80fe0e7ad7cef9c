/*
 * Holds the answer to an order creation: the inherited res and extArgs plus product code, platform
 * order id, goods id, amount and currency, all kept as strings. A result can be made empty through
 * the public no-arg constructor and filled afterwards, or made through Builder, whose build()
 * passes the builder to the public constructor that copies every builder field across.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.BaseResult;

public class CreateOrderResult extends OpResult {
    public String productCode;
    public String platformOrderId;
    public String goodsId;
    /**
     * Amount and currency are plain strings; nothing here parses or checks them, so the text is
     * passed on exactly as set.
     */
    public String amount;
    public String currency;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    @Override
    public BaseResult getRes() {
        return res;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public CreateOrderResult() {
    }

    /**
     * Copies the values the builder holds at call time; any builder field left unset stays null
     * here.
     */
    public CreateOrderResult(Builder builder) {
        this.setRes(builder.res);
        this.setExtArgs(builder.extArgs);

        this.setRes(builder.res);
        this.productCode = builder.productCode;
        this.platformOrderId = builder.platformOrderId;
        this.goodsId = builder.goodsId;
        this.amount = builder.amount;
        this.currency = builder.currency;
    }

    /**
     * Each method stores one value and returns the same builder, so calls chain; setting a field
     * twice keeps the last value.
     */
    public static final class Builder {
        public String extArgs;
        public BaseResult res;
        public String productCode;
        public String platformOrderId;
        public String goodsId;
        public String amount;
        public String currency;

        public Builder() {
        }

        public CreateOrderResult build() {
            return new CreateOrderResult(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

        public Builder productCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public Builder platformOrderId(String platformOrderId) {
            this.platformOrderId = platformOrderId;
            return this;
        }

        public Builder goodsId(String goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }
    }
}
