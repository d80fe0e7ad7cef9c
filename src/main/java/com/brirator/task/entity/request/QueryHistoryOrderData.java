/*
 * Request body for fetching a role's past orders. It holds the user, server and role identity, and
 * instances come only from the nested Builder, whose values the private constructor copies. Unset
 * strings stay null.
 */
package com.brirator.task.entity.request;

public class QueryHistoryOrderData extends BasePostData {

    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String platformUId;

    private QueryHistoryOrderData(Builder builder) {
        // The builder's extArgs starts null; setExtArgs ignores null, so the object then keeps the
        // inherited empty string.
        this.setExtArgs(builder.extArgs);
        this.platformUId = builder.platformUId;
        this.serverId = builder.serverId;
        this.serverName = builder.serverName;
        this.roleId = builder.roleId;
        this.roleName = builder.roleName;
    }

    public static final class Builder {
        public String platformUId;
        public String serverId;
        public String serverName;
        public String roleId;
        public String roleName;
        /**
         * Null until set; see the constructor for how null is handled.
         */
        public String extArgs;

        public Builder() {
        }

        /**
         * Each call makes a new object from the builder's current values.
         */
        public QueryHistoryOrderData build() {
            return new QueryHistoryOrderData(this);
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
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
