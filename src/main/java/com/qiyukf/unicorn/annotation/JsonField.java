/*
 * Tags a field at runtime with the JSON key string under which its value appears in a message
 * payload.
 */
package com.qiyukf.unicorn.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *      Json字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {

    String key();

}
