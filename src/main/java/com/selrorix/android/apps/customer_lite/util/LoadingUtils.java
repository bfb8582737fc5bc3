/*
 * Keeps one static progress dialog shared by all screens: show replaces whatever dialog is up, and
 * dismiss clears it. The class also wraps binding to the updater and sync services. Callers bind
 * with a ServiceConnection that they later pass to the matching unbind, and requestUpdate needs
 * the Messenger obtained from the sync service's connection.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.selrorix.android.apps.customer_lite.LiteAppUpdaterService;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.provider.SyncService;

/**
 * The "loading" dialog of a screen, and the binding of the screens to the app's services.
 */
public final class LoadingUtils {

    /**
     * Static, so it outlives the screen that showed it until dismiss runs; null when no dialog is
     * held.
     */
    private static ProgressDialog dialog;

    private LoadingUtils() {
    }

    /**
     * Shows the loading dialog over the activity; one at a time.
     */
    public static void show(Activity activity) {
        // A finishing activity can no longer show a window, so nothing is shown for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes a dialog left by any earlier screen before the reference is replaced, so none
        // stays orphaned on screen.
        dismiss(activity);
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading));
        // The back key doesn't close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Binds the updater service, creating it if needed.
     */
    public static void bindService(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, LiteAppUpdaterService.class), connection,
                Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context, ServiceConnection connection) {
        try {
            // Android throws IllegalArgumentException for a connection that isn't bound; it is
            // swallowed here, so a second unbind does nothing.
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // not bound
        }
    }

    public static void startUpdaterService(Context context) {
        context.startService(new Intent(context, LiteAppUpdaterService.class));
    }

    /**
     * Binds the sync service that fills the provider, creating it if needed.
     */
    public static void bind(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, SyncService.class), connection,
                Context.BIND_AUTO_CREATE);
    }

    public static void unbind(Context context, ServiceConnection connection) {
        // The sync service's connection goes through the same guarded unbind.
        unbindService(context, connection);
    }

    /**
     * Asks the bound sync service to download the region's services again (the stored revision is
     * servicesRevise); it answers the reply messenger with SyncService.MSG_SERVICES_UPDATED (arg1
     * the new revision) or MSG_SERVICES_UPDATE_FAILED. A service not yet connected counts as a
     * failed call.
     */
    public static void requestUpdate(Messenger service, int regionId, int servicesRevise,
            Messenger reply) throws RemoteException {
        if (service == null) {
            throw new RemoteException("sync service not connected");
        }
        // arg1 carries the region id and arg2 the stored revision; the message needs no handler
        // target, since it travels through the messenger.
        Message message = Message.obtain(null, SyncService.MSG_UPDATE_SERVICES, regionId, servicesRevise);
        message.replyTo = reply;
        // Throws RemoteException, like the null case above, when the service's process has died.
        service.send(message);
    }
}
