/*
 * Pairs a purchase's data text with its signature text. Both are filled through the Builder and
 * can be replaced later with the setters, and neither value is checked.
 */
package com.brirator.core.common.entity;

public class SubsOrder {
    public static final class Builder {
        private String purchaseData;
        private String purchaseSign;

        public Builder() {}

        public SubsOrder build() {
            return new SubsOrder(this);
        }

        public Builder purchaseData(String val) {
            purchaseData = val;
            return this;
        }

        public Builder purchaseSign(String val) {
            purchaseSign = val;
            return this;
        }
    }

    private String purchaseData;
    private String purchaseSign;

    /**
     * Uses the setters rather than plain assignment, so a subclass that overrides them runs its
     * own version during construction.
     */
    public SubsOrder(Builder builder) {
        setPurchaseData(builder.purchaseData);
        setPurchaseSign(builder.purchaseSign);
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getPurchaseSign() {
        return purchaseSign;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setPurchaseSign(String purchaseSign) {
        this.purchaseSign = purchaseSign;
    }
}
