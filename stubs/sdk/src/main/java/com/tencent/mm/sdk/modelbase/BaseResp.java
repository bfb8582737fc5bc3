// Stand-in for the WeChat SDK: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete here, unlike WeChat's abstract BaseResp.
 */
public class BaseResp {

    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;

    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    /** The kind of request answered: 5 is a payment. */
    public int getType() {
        return type;
    }
}
