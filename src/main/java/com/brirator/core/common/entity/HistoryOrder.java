/*
 * Plain mutable record of four order strings: the game's ext text and order id, the platform order
 * id and a product code. Each field starts null until its setter runs, with no checks or derived
 * values.
 */
package com.brirator.core.common.entity;

public class HistoryOrder {
    private String gameExt;
    private String gameOrderId;
    private String platformOrderId;
    private String productCode;

    public String getGameExt() {
        return gameExt;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setGameExt(String gameExt) {
        this.gameExt = gameExt;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
