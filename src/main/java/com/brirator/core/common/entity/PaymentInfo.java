/*
 * Carries one payment's user, product, server, role, order, amount and currency details. An
 * instance comes either from a Builder, whose build copies every builder field, or from JSON
 * through loadFromDevPayload. toDevPayload and loadFromDevPayload are the two halves of one text
 * format: eleven string fields go out under keys p1 to p11 and come back under the same keys.
 * gameOrderId and payChannelId are not among them, so after a round trip gameOrderId is null.
 * Amount and currency stay text and are never parsed.
 */
package com.brirator.core.common.entity;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.brirator.core.common.constant.CommonConfig;
import com.brirator.core.common.util.http.GsonUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class PaymentInfo {
    /**
     * The builder can be reused: each build copies the current values into a new PaymentInfo, so
     * later builder changes do not reach objects already built. Unset fields stay null, and
     * payChannelId stays 0.
     */
    public static final class Builder {
        private String platformUId;

        private int payChannelId;

        private String productCode;

        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;

        // 游戏订单号
        private String gameOrderId;
        // 游戏拓展参数
        private String gameExt;
        // 平台订单号
        private String platformOrderId;
        // 道具ID
        private String goodsId;
        // 实际支付金额
        private String amount;
        // 货币类型
        private String currency;

        public Builder() {}

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public PaymentInfo build() {
            return new PaymentInfo(this);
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

        public Builder goodsId(String val) {
            goodsId = val;
            return this;
        }

        public Builder payChannelId(int val) {
            payChannelId = val;
            return this;
        }

        public Builder platformOrderId(String val) {
            platformOrderId = val;
            return this;
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public Builder productCode(String val) {
            productCode = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public Builder serverId(String val) {
            serverId = val;
            return this;
        }

        public Builder serverName(String val) {
            serverName = val;
            return this;
        }
    }

    private String platformUId;

    private int payChannelId;

    private String productCode;

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;

    // 游戏订单号
    private String gameOrderId;
    // 游戏拓展参数
    private String gameExt;
    // 平台订单号
    private String platformOrderId;
    // 道具ID
    private String goodsId;
    // 实际支付金额
    private String amount;
    // 货币类型
    private String currency;

    /**
     * Gives loadFromDevPayload an empty object to fill, with every string null and payChannelId 0
     * until set.
     */
    private PaymentInfo() {}

    /**
     * Copies all thirteen builder fields one by one; a field added to the builder must also be
     * copied here, or build drops it.
     */
    private PaymentInfo(Builder val) {
        platformUId = val.platformUId;
        payChannelId = val.payChannelId;
        productCode = val.productCode;
        serverId = val.serverId;
        serverName = val.serverName;
        roleId = val.roleId;
        roleName = val.roleName;
        gameOrderId = val.gameOrderId;
        gameExt = val.gameExt;
        platformOrderId = val.platformOrderId;
        goodsId = val.goodsId;
        amount = val.amount;
        currency = val.currency;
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

    public String getGoodsId() {
        return goodsId;
    }

    public int getPayChannelId() {
        return payChannelId;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGameExt(String gameExt) {
        this.gameExt = gameExt;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setPayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public void setPlatformUId(String platformUId) {
        this.platformUId = platformUId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Builds a new ArrayMap on each call and serializes it with the shared GsonUtil instance. The
     * keys are the contract with loadFromDevPayload: p1 platform order id, p2 product code, p3
     * goods id, p4 amount, p5 currency, p6 to p9 server id, server name, role id and role name,
     * p10 platform user id, p11 gameExt. Changing a key on one side but not the other breaks
     * restoring.
     */
    public String toDevPayload() {
        Map<String, String> carry = new ArrayMap<>();
        carry.put("p1", getPlatformOrderId());
        carry.put("p2", getProductCode());
        carry.put("p3", getGoodsId());
        carry.put("p4", getAmount() + "");
        carry.put("p5", getCurrency());
        carry.put("p6", getServerId());
        carry.put("p7", getServerName());
        carry.put("p8", getRoleId());
        carry.put("p9", getRoleName());
        carry.put("p10", getPlatformUId());
        carry.put("p11", getGameExt());

        return GsonUtil.getInstance().toJson(carry);
    }

    /**
     * The TypeToken subclass keeps the Map<String, String> type argument that erasure would
     * otherwise drop, so Gson knows what to build. Each field is set only when its key is present,
     * and a missing key leaves that field null. Example: {"p1":"A1","p4":"9.99"} gives
     * platformOrderId A1 and amount 9.99, with every other string null.
     */
    public static PaymentInfo loadFromDevPayload(String devPayload) {
        PaymentInfo paymentInfo = new PaymentInfo();

        Type type = new TypeToken<Map<String, String>>() {}.getType();
        Map<String, String> carry = GsonUtil.getInstance().fromJson(devPayload, type);
        // When parsing gives null, no field is set and only the channel id below is applied.
        if (carry != null) {
            if (carry.containsKey("p1")) {
                paymentInfo.setPlatformOrderId(carry.get("p1"));
            }
            if (carry.containsKey("p2")) {
                paymentInfo.setProductCode(carry.get("p2"));
            }
            if (carry.containsKey("p3")) {
                paymentInfo.setGoodsId(carry.get("p3"));
            }
            if (carry.containsKey("p4")) {
                paymentInfo.setAmount(carry.get("p4"));
            }
            if (carry.containsKey("p5")) {
                paymentInfo.setCurrency(carry.get("p5"));
            }
            if (carry.containsKey("p6")) {
                paymentInfo.setServerId(carry.get("p6"));
            }
            if (carry.containsKey("p7")) {
                paymentInfo.setServerName(carry.get("p7"));
            }
            if (carry.containsKey("p8")) {
                paymentInfo.setRoleId(carry.get("p8"));
            }
            if (carry.containsKey("p9")) {
                paymentInfo.setRoleName(carry.get("p9"));
            }
            if (carry.containsKey("p10")) {
                paymentInfo.setPlatformUId(carry.get("p10"));
            }
            if (carry.containsKey("p11")) {
                paymentInfo.setGameExt(carry.get("p11"));
            }
        }
        // The payload never carries payChannelId, so every restored object gets Google's channel,
        // whatever the original held.
        paymentInfo.setPayChannelId(CommonConfig.PAYCHANNELID_GOOGLE);
        return paymentInfo;
    }
}
