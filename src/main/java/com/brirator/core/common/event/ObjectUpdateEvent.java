/*
 * Mutable generic holder that pairs a type-name string with a value of type T; both start null and
 * are set directly.
 */
package com.brirator.core.common.event;

public class ObjectUpdateEvent<T> {
    public String typeName;
    public T data;

    public T getData() {
        return data;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
