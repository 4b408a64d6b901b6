/*
 * Gets the advertising id by binding to the Play services advertising id service and making a raw
 * binder call to it. getGaid binds through the application context. Once connected, the read runs
 * on the shared ThreadPoolManager pool, the service is unbound, and the callback gets onSuccess
 * with a non-empty id or onFail. When the bind is refused or throws SecurityException, onFail runs
 * at once on the caller's thread.
 */
package com.cyrelia.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * Google 广告id (GAID), read from the advertising id service of Google Play services. The
 * callback runs on a worker thread; without Play services it gets onFail.
 */
public class GoogleAdIdHelper {

    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;

    public interface GaidCallBack {
        void onSuccess(String gaid);

        void onFail();
    }

    public void getGaid(Context context, final GaidCallBack callBack) {
        // Binding and unbinding both go through the application context, so the binding doesn't
        // depend on an activity's lifetime.
        final Context appContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION);
        intent.setPackage(GMS_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, final IBinder service) {
                final ServiceConnection self = this;
                // transact is a blocking cross-process call, so it runs on a pool thread and not
                // on the thread that delivers the connection.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String gaid = null;
                        try {
                            gaid = readId(service);
                        } catch (Exception e) {
                            SqLogUtil.w("gaid: " + e);
                        } finally {
                            // Unbinding in finally releases the service whether or not the read
                            // threw; the callback only runs after that.
                            appContext.unbindService(self);
                        }
                        if (TextUtils.isEmpty(gaid)) {
                            callBack.onFail();
                        } else {
                            callBack.onSuccess(gaid);
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            SqLogUtil.w("gaid: " + e);
        }
        // Only a failed bind is reported here; a successful bind reports later, from the
        // connection.
        if (!bound) {
            callBack.onFail();
        }
    }

    private static String readId(IBinder service) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token is written first so the service accepts the transaction;
            // readException rethrows any error the service wrote into the reply before the id
            // string is read.
            data.writeInterfaceToken(DESCRIPTOR);
            service.transact(TRANSACTION_GET_ID, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
