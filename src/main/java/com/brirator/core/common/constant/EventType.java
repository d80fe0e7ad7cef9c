/*
 * Names each job the SDK can be asked to do and its answer: a _REQ constant asks for a job and the
 * matching _RES constant reports its outcome, while USERCENTER_REQ has no matching result.
 */
package com.brirator.core.common.constant;

/**
 * Types of the SDK's request and result events.
 */
public enum EventType {
    INIT_REQ,
    INIT_RES,
    INIT_ADDRESS_REQ,
    INIT_ADDRESS_RES,
    CHECK_PERMISSIONS_REQ,
    CHECK_PERMISSIONS_RES,
    LOGIN_REQ,
    LOGIN_RES,
    BIND_REQ,
    BIND_RES,
    LOGOUT_REQ,
    LOGOUT_RES,
    USERCENTER_REQ,
    PAY_REQ,
    PAY_RES,
    QUERY_ORDER_REQ,
    QUERY_ORDER_RES,
    QUERY_SKULIST_REQ,
    QUERY_SKULIST_RES,
    QUERY_SUBSSTATUS_REQ,
    QUERY_SUBSSTATUS_RES,
    SHARE_REQ,
    SHARE_RES,
}
