/*
 * Gives every answer type the status block that ResponseChecker reads.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Base of every server answer: {"responseStatus": {"code": 0, "message": "..."}, ...}; code 0 is
 * success.
 */
public class ApiResponse {

    @JSONField(name = "responseStatus")
    public ResponseStatus responseStatus;

    public static class ResponseStatus {
        /**
         * A status that omits code keeps the int default 0, which ResponseChecker counts as
         * success.
         */
        @JSONField(name = "code")
        public int code;

        @JSONField(name = "message")
        public String message;
    }
}
