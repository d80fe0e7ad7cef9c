/*
 * Holds one purchase order's id, expiry time, in-effect flag, product code and goods id. The
 * public constructor copies them once from the Builder, and with no setters an instance never
 * changes afterwards.
 */
package com.brirator.core.common.entity;

public class VerifiedSubsOrder {
    public static final class Builder {
        private String purchaseOrderId;
        private long expiryTime;
        /**
         * Left unset, isEffect is false and expiryTime is 0, so an object built without them
         * reports not in effect.
         */
        private boolean isEffect;
        private String productCode;
        private String goodsId;

        public Builder() {}

        public VerifiedSubsOrder build() {
            return new VerifiedSubsOrder(this);
        }

        public Builder expiryTime(long val) {
            expiryTime = val;
            return this;
        }

        public Builder goodsId(String val) {
            goodsId = val;
            return this;
        }

        public Builder isEffect(boolean val) {
            isEffect = val;
            return this;
        }

        public Builder productCode(String val) {
            productCode = val;
            return this;
        }

        public Builder purchaseOrderId(String val) {
            purchaseOrderId = val;
            return this;
        }
    }

    private String purchaseOrderId;
    private long expiryTime;
    private boolean isEffect;
    private String productCode;
    private String goodsId;

    public VerifiedSubsOrder(Builder builder) {
        purchaseOrderId = builder.purchaseOrderId;
        expiryTime = builder.expiryTime;
        isEffect = builder.isEffect;
        productCode = builder.productCode;
        goodsId = builder.goodsId;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getPurchaseOrderId() {
        return purchaseOrderId;
    }

    /**
     * Returns the flag exactly as given to the builder; it is never recomputed from expiryTime or
     * the clock.
     */
    public boolean isEffect() {
        return isEffect;
    }
}
