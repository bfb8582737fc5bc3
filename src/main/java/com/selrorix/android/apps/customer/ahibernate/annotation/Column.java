/*
 * Declares the runtime field annotation that maps an entity field to a named column, with optional
 * type and length hints.
 */
package com.selrorix.android.apps.customer.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
    String type() default "";
    int length() default 0;

}
