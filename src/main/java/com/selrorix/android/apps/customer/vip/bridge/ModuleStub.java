/*
 * An empty class with no fields or methods, so it adds no behavior.
 */
package com.selrorix.android.apps.customer.vip.bridge;

public class ModuleStub
{
}
