/*
 * Receives the address result event on success; fail carries no detail.
 */
package com.brirator.core.entrance.listener;

import com.brirator.core.common.event.init.ReqInitAddressResultEvent;

/**
 * The game's callback for initAddress.
 */
public interface AddressListener {
    void success(ReqInitAddressResultEvent event);

    void fail();
}
