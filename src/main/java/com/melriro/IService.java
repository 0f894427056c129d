package com.melriro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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
        onTaskRemoved(intent);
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
