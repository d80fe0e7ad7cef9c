/*
 * Carries five payment values as strings: product code, game order id, ext text, amount and
 * currency. They are set through the Builder and then only read, since there are no setters.
 * Unlike PaymentInfo it holds no server, role, platform user or channel data.
 */
package com.brirator.core.common.entity;

public class SdkPaymentInfo {
    public static final class Builder {
        private String productCode;

        // 游戏订单号
        private String gameOrderId;
        // 游戏拓展参数
        private String gameExt;
        // 实际支付金额
        private String amount;
        // 货币类型
        private String currency;

        public Builder() {}

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public SdkPaymentInfo build() {
            return new SdkPaymentInfo(this);
        }

        public Builder currency(String val) {
            currency = val;
            return this;
        }

        public Builder gameExt(String val) {
            gameExt = val;
            return this;
        }

        public Builder gameOrderId(String val) {
            gameOrderId = val;
            return this;
        }

        public Builder productCode(String val) {
            productCode = val;
            return this;
        }
    }

    private String productCode;

    // 游戏订单号
    private String gameOrderId;
    // 游戏拓展参数
    private String gameExt;
    // 实际支付金额
    private String amount;
    // 货币类型
    private String currency;

    /**
     * The constructor is public, so it can take a Builder directly without build. Either way the
     * five values are copied at that moment, and later builder changes do not reach this object.
     */
    public SdkPaymentInfo(Builder builder){
        productCode = builder.productCode;
        gameOrderId = builder.gameOrderId;
        gameExt = builder.gameExt;
        amount = builder.amount;
        currency = builder.currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGameExt() {
        return gameExt;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getProductCode() {
        return productCode;
    }
}
