/*
 * Request body for creating an order, filled only through the nested Builder, because the
 * constructor is private. The constructor copies every builder field. extArgs goes through
 * setExtArgs, so a null set on the builder keeps the inherited empty string. String fields the
 * caller never sets stay null.
 */
package com.brirator.task.entity.request;

public class CreateOrderData extends BasePostData {

    public String amount;
    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String gameOrderId;
    public String gameExt;
    public String platformUId;
    public String productCode;
    /**
     * An int, so it is 0 when the builder never set it.
     */
    public int payChannelId;
    public String currency;

    /**
     * Copies references and ints from the builder; Strings are immutable, so later builder changes
     * do not reach this object.
     */
    private CreateOrderData(Builder builder) {
        this.setExtArgs(builder.extArgs);
        this.platformUId = builder.platformUId;
        this.payChannelId = builder.payChannelId;
        this.productCode = builder.productCode;
        this.serverId = builder.serverId;
        this.serverName = builder.serverName;
        this.roleId = builder.roleId;
        this.roleName = builder.roleName;
        this.gameOrderId = builder.gameOrderId;
        this.gameExt = builder.gameExt;
        this.amount = builder.amount;
        this.currency = builder.currency;
    }

    /**
     * Every setter stores its value and returns the same builder, so calls chain. The builder can
     * be reused: each build() takes its current values.
     */
    public static final class Builder {
        public String platformUId;
        public int payChannelId;
        public String productCode;
        public String serverId;
        public String serverName;
        public String roleId;
        public String roleName;
        public String gameOrderId;
        public String gameExt;
        public String amount;
        public String currency;
        /**
         * Starts empty, matching the inherited default on BasePostData, so an unset value and the
         * parent agree.
         */
        public String extArgs = "";

        public Builder() {

        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Creates a new object on each call; calling it twice gives two separate orders with equal
         * values.
         */
        public CreateOrderData build() {
            return new CreateOrderData(this);
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        public Builder gameExt(String gameExt) {
            this.gameExt = gameExt;
            return this;
        }

        public Builder gameOrderId(String gameOrderId) {
            this.gameOrderId = gameOrderId;
            return this;
        }

        public Builder payChannelId(int payChannelId) {
            this.payChannelId = payChannelId;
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
    }
}
