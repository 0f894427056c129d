package com.melriro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.svm.melriro.R;

/**
 * Started-only service with no binding; it asks for a fresh start of itself whenever its task is
 * removed.
 */
public class IService extends Service{

    /**
     * The service is starting, due to a call to startService()
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From API 26 on, a service started with startForegroundService must call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("IService", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(this, channel.getId())
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle(channel.getName()).build());
        }
        return START_STICKY;
    }

    /**
     * A client is binding to the service with bindService()
     */
    @Override
    public IBinder onBind(Intent intent) {
        // bindService callers get this exception, so this service is only usable through
        // startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Explicit intent for this same class, limited to this package, so the restart request
        // reaches only this service.
        Intent restartIntent = new Intent(getApplicationContext(), this.getClass());
        restartIntent.setPackage(getPackageName());
        startService(restartIntent);
        super.onTaskRemoved(rootIntent);
    }
}
