package com.selrorix.android.apps.customer_lite;

import com.selrorix.android.platform.AbstractAppUpdaterService;

/**
 * The lite app's update service: checks the server's latest version and downloads it.
 */
public class LiteAppUpdaterService extends AbstractAppUpdaterService {
}
