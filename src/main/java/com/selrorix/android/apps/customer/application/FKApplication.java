/*
 * Sets up process-wide state once, in onCreate. It clears the lists of screens that close
 * together, resets the booking slot, initialises display metrics, the image loader and xUtils, and
 * builds the channel and the device query string. Static fields give the rest of the app access to
 * this state. The close methods finish all screens of one flow and then empty that flow's list.
 */
package com.selrorix.android.apps.customer.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrorix.android.apps.customer.common.DisplayUtils;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端的 Application：全局图片加载器、渠道、设备参数，以及几组需要一起关闭的界面
 */
public class FKApplication extends Application {

    /**
     * Assigned in onCreate, so it is null until the application object has been created.
     */
    public static FKApplication fKpplication;

    public static ImageLoader mImageLoader;

    /**
     * Read from the UMENG_CHANNEL meta-data; the own store's name when there is none.
     */
    public static String channel = "selrorix";

    /**
     * Query parameters describing the device, each starting with "&".
     */
    public static String deviceInfoParams = "";

    /**
     * Selected booking day and time slot; -1 means none chosen.
     */
    public static int currentDateIndex = -1;
    public static int currentTimeIndex = -1;

    /**
     * Each list groups screens that are finished together. finishAll finishes and then empties
     * undesBuylist or undesAddresslist; in this class, unDestroyActivityList is only cleared in
     * onCreate.
     */
    public static List<Activity> unDestroyActivityList = new ArrayList<>();
    public static List<Activity> undesBuylist = new ArrayList<>();
    public static List<Activity> undesAddresslist = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        fKpplication = this;
        // A new process starts with no open screens and no booking slot.
        unDestroyActivityList.clear();
        undesBuylist.clear();
        undesAddresslist.clear();
        currentDateIndex = -1;
        currentTimeIndex = -1;
        DisplayUtils.init(this);
        readChannel();
        // Spaces in the model become underscores so they do not break the query string, e.g. model
        // "A B" gives "&device_model=A_B".
        deviceInfoParams = "&device_type=android&os_version=" + Build.VERSION.RELEASE
                + "&device_model=" + Build.MODEL.replace(' ', '_');

        // The loader is initialised before getInstance is stored, so mImageLoader is always a
        // ready instance.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mImageLoader = ImageLoader.getInstance();

        x.Ext.init(this);
    }

    private void readChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If the meta-data bundle or the key is missing, the default channel value stays.
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the push device token to the device parameters sent on register.
     */
    public static void addDeviceTokenInfo(String token) {
        // Removes any earlier device_token pair before appending, so repeated calls keep one
        // token: "&os_version=9&device_token=old" with "new" becomes
        // "&os_version=9&device_token=new".
        deviceInfoParams = deviceInfoParams.replaceAll("&device_token=[^&]*", "") + "&device_token=" + token;
    }

    /**
     * Closes every screen of the purchase flow, e.g. once an order is paid.
     */
    public void closeBuyActivititys() {
        finishAll(undesBuylist);
    }

    /**
     * Closes every screen of the add-address flow once an address is saved.
     */
    public void closeAddressActivititys() {
        finishAll(undesAddresslist);
    }

    private static void finishAll(List<Activity> activities) {
        for (Activity activity : activities) {
            // Skips null entries and screens that are already finishing, so finish is not called
            // on them again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the static references to finished screens, so a later close does not
        // visit them again.
        activities.clear();
    }
}
