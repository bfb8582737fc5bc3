// Stand-in for the Qiyu customer-service SDK: where the user opened the service chat from.
package com.qiyukf.unicorn.api;

import java.io.Serializable;

public class ConsultSource implements Serializable {

    public final String uri;
    public final String title;
    public final String custom;
    /** The staff member asked for; 0 for anyone. */
    public long staffId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
