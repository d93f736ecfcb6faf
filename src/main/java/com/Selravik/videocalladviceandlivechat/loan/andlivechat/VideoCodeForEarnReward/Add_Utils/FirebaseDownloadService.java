/*
 * Each start command makes one settings fetch and then stops the service right away. The fetch
 * itself finishes later in RemoteConfigLoader's listener.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Fetches the remote settings in the background: each start runs RemoteConfigLoader once, then
 * the service stops itself.
 */
public class FirebaseDownloadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new RemoteConfigLoader(this).load();
        stopSelf(startId);
        // Not sticky: if the process is killed, the system does not restart the service just to
        // fetch again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
