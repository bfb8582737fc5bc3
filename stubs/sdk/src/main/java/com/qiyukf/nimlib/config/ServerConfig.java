// Stand-in for the Qiyu customer-service SDK: which server it talks to.
package com.qiyukf.nimlib.config;

public class ServerConfig {

    /** 0 is the production server; 1 to 3 are test servers. */
    public static int getServerEnv() {
        return 0;
    }
}
