/*
 * Request body for checking the status of subscription orders. It adds a list of SubsOrder entries
 * and a pay channel id to the usual user, server and role identity. Instances come only from the
 * nested Builder, whose values the private constructor copies. Unset strings and the list stay
 * null, and payChannelId stays 0.
 */
package com.brirator.task.entity.request;

import com.brirator.core.common.entity.SubsOrder;

import java.util.List;

public class QuerySubsStatusOrderData extends BasePostData {

    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String platformUId;
    /**
     * Holds the same list object given to the builder, not a copy, so changes the caller makes to
     * that list after build() are seen here.
     */
    public List<SubsOrder> orderData;
    public int payChannelId;

    private QuerySubsStatusOrderData(Builder builder) {
        // A null extArgs from the builder is ignored by setExtArgs, leaving the inherited empty
        // string.
        this.setExtArgs(builder.extArgs);
        this.platformUId = builder.platformUId;
        this.serverId = builder.serverId;
        this.serverName = builder.serverName;
        this.roleId = builder.roleId;
        this.roleName = builder.roleName;
        this.payChannelId = builder.payChannelId;
        this.orderData = builder.orderData;
    }

    public static final class Builder {
        public String platformUId;
        public String serverId;
        public String serverName;
        public String roleId;
        public String roleName;
        public String extArgs;
        public List<SubsOrder> orderData;
        /**
         * 0 when never set.
         */
        public int payChannelId;

        public Builder() {
        }

        public QuerySubsStatusOrderData build() {
            return new QuerySubsStatusOrderData(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        /**
         * Stores the reference as passed; null is accepted and kept.
         */
        public Builder orderData(List<SubsOrder> orderData) {
            this.orderData = orderData;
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
