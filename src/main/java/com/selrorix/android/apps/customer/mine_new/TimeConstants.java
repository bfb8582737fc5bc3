/*
 * Defines time units as millisecond counts, from one millisecond up to a day, where DAY is 24
 * times HOUR. Each is tagged with the Unit annotation, which is kept only in source and not in
 * class files.
 */
package com.selrorix.android.apps.customer.mine_new;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc  : 时间单位定义
 * </pre>
 */
public final class TimeConstants {

    @Unit
    public static final int MSEC = 1;
    @Unit
    public static final int SEC  = 1000;
    @Unit
    public static final int MIN  = 60000;
    @Unit
    public static final int HOUR = 3600000;
    @Unit
    public static final int DAY  = 86400000;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }


}
