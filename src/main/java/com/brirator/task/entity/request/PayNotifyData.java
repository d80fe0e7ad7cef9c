/*
 * Request body for verifying a payment. It carries the role and server of the buyer, product and
 * amount, and the purchase details from the store: ids, data, signature, status and sku type.
 * Instances come only from the nested Builder, whose values the private constructor copies. The
 * getters below give read access to each copied value, and verifyOrderType is fixed at 1 by its
 * initializer. Fields the builder never sets keep their defaults: null for strings and 0 for ints.
 */
package com.brirator.task.entity.request;

public class PayNotifyData extends BasePostData {

    public String amount;
    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String platformUId;
    public String productCode;
    /**
     * 0 when the builder never set it.
     */
    public int payChannelId;
    public String currency;

    private PayNotifyData(Builder builder) {
        // The builder's extArgs starts null, and setExtArgs ignores null, so an unset value leaves
        // the inherited empty string.
        this.setExtArgs(builder.extArgs);
        this.serverId = builder.serverId;
        this.serverName = builder.serverName;
        this.roleId = builder.roleId;
        this.roleName = builder.roleName;
        this.platformUId = builder.platformUId;
        this.payChannelId = builder.payChannelId;
        this.productCode = builder.productCode;
        // These purchase fields are declared further down the class, but their initializers run
        // before this body, so the copies here are kept.
        this.platformOrderId = builder.platformOrderId;
        this.purchaseId = builder.purchaseId;
        this.purchaseOrderId = builder.purchaseOrderId;
        this.purchaseData = builder.purchaseData;
        this.purchaseSign = builder.purchaseSign;
        this.purchaseStatus = builder.purchaseStatus;
        this.amount = builder.amount;
        this.currency = builder.currency;
        this.skuType = builder.skuType;
    }

    /**
     * Every setter stores one value and returns the same builder for chaining. The builder can be
     * reused: each build() reads its current values.
     */
    public static final class Builder {
        /**
         * Unlike CreateOrderData's builder this starts null; the constructor's setExtArgs call
         * keeps the object's extArgs at "" in that case.
         */
        public String extArgs;
        public String serverId;
        public String serverName;
        public String roleId;
        public String roleName;
        public String platformUId;
        public int payChannelId;
        public String productCode;
        public String platformOrderId;
        public String purchaseId;
        public String purchaseOrderId;
        public String purchaseData;
        public String purchaseSign;
        /**
         * 0 unless set. The meaning of each status value is defined by the callers and server, not
         * here.
         */
        public int purchaseStatus;
        public String amount;
        public String currency;
        public String skuType;


        public Builder() {

        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Returns a new object on each call, built from the values set so far.
         */
        public PayNotifyData build() {
            return new PayNotifyData(this);
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        public Builder payChannelId(int payChannelId) {
            this.payChannelId = payChannelId;
            return this;
        }

        public Builder platformOrderId(String platformOrderId) {
            this.platformOrderId = platformOrderId;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }

        public Builder productCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public Builder purchaseData(String purchaseData) {
            this.purchaseData = purchaseData;
            return this;
        }


        public Builder purchaseOrderId(String purchaseOrderId) {
            this.purchaseOrderId = purchaseOrderId;
            return this;
        }

        public Builder purchaseId(String purchaseId) {
            this.purchaseId = purchaseId;
            return this;
        }

        public Builder purchaseSign(String purchaseSign) {
            this.purchaseSign = purchaseSign;
            return this;
        }

        public Builder purchaseStatus(int purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder skuType(String skuType) {
            this.skuType = skuType;
            return this;
        }
    }

    /**
     * Assigned only by the constructor from the builder; there are no setters, though the fields
     * are public.
     */
    public String platformOrderId;
    public String purchaseId;
    public String purchaseSign;
    public String purchaseOrderId;
    public int purchaseStatus;
    public String purchaseData;
    public String skuType;
    /**
     * No builder setter covers this, so every instance starts with 1 unless code changes the
     * public field afterwards.
     */
    public int verifyOrderType = 1;

    /**
     * Each getter returns its field as stored. extArgs and basicInfo are read through the getters
     * inherited from BasePostData.
     */
    public String getPlatformUId() {
        return platformUId;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getPayChannelId() {
        return payChannelId;
    }

    public String getAmount() {
        return amount;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseSign() {
        return purchaseSign;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public String getSkuType() {
        return skuType;
    }
}
