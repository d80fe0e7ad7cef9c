/*
 * Mutable record of the server-notification step, gathering the purchase order id, supplementary
 * and test flags, the payment details and three separate BaseResult outcomes. All of it is filled
 * through setters after default construction and read back through getters.
 */
package com.brirator.core.common.event.pay;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;

public class NotifyServerResultEvent {

    private String purchaseOrderId;
    /**
     * Both flags default to false, and the id defaults to null, until their setters run.
     */
    private boolean supplementary;
    private boolean testOrder;
    /**
     * Creation, payment and notification results are kept in separate fields so a reader can tell
     * which stage produced which outcome; any of them is null if its setter was never called.
     */
    private BaseResult createOrderResult;
    private BaseResult paymentResult;
    private BaseResult notifyServerResult;
    private PaymentInfo paymentInfo;

    public BaseResult getCreateOrderResult() {
        return createOrderResult;
    }

    public void setCreateOrderResult(BaseResult createOrderResult) {
        this.createOrderResult = createOrderResult;
    }

    public BaseResult getNotifyServerResult() {
        return notifyServerResult;
    }

    public void setNotifyServerResult(BaseResult notifyServerResult) {
        this.notifyServerResult = notifyServerResult;
    }

    public BaseResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(BaseResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public boolean isTestOrder() {
        return testOrder;
    }

    public void setTestOrder(boolean testOrder) {
        this.testOrder = testOrder;
    }

    public String getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public void setPurchaseOrderId(String purchaseOrderId) {
        this.purchaseOrderId = purchaseOrderId;
    }

    public boolean isSupplementary() {
        return supplementary;
    }

    public void setSupplementary(boolean supplementary) {
        this.supplementary = supplementary;
    }
}
