/*
 * Marks a type at runtime with an integer command code, read by reflection to choose a message
 * class.
 */
package com.qiyukf.unicorn.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *      命令类型
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandType {

    int cmd();

}
