/*
 * String constants that give the names of the bridge modules, kept in one class so every use
 * refers to the same value.
 */
package com.selrorix.android.apps.customer.vip.bridge;

public class BridgeModuleNames
{
  public static final String TEST_MODULE = "testModule";
  public static final String PLATFORM_MODULE = "platform";
  public static final String WIDGET_MODULE = "widget";
  public static final String OBJ_EXAMPLE_API = "objExampleApi";
}
