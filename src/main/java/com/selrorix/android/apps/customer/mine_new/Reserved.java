package com.selrorix.android.apps.customer.mine_new;

/**
 * <pre>
 *     desc  : 作为一个占位符
 * </pre>
 */
public class Reserved {
}
