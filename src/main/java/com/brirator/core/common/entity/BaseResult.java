/*
 * A mutable pair of status code and message, with getters, setters and a toString for logs; the
 * no-argument constructor leaves code 0 and msg null.
 */
package com.brirator.core.common.entity;

/**
 * Outcome of an operation: a status code and its message ("res" in the backend's replies).
 */
public class BaseResult {
    public int code;
    public String msg;

    public BaseResult() {
    }

    public BaseResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // For example, this prints BaseResult{code=0, msg='ok'}, and a null msg shows as 'null'.
        return "BaseResult{code=" + code + ", msg='" + msg + "'}";
    }
}
