// Stand-in for Alibaba cloud push: its device id is made once per install and kept in the app's preferences.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;

import java.util.UUID;

/**
 * The device id is a dashless random UUID made on first use and kept in the cloud_push
 * preferences. It is null when reflection cannot reach the application.
 */
public class PushServiceFactory {

    private static final CloudPushService service = new CloudPushService() {
        @Override
        public String getDeviceId() {
            Context context = currentApplication();
            if (context == null) {
                return null;
            }
            SharedPreferences prefs = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
            return id;
        }
    };

    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
