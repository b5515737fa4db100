package com.sysato.in.de;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * As on Android, a PendingIntent keeps the intent as it was when it was made, even when the
 * caller changes that Intent object afterwards (Robolectric keeps the object itself).
 */
@Implements(PendingIntent.class)
public class HostPendingIntent extends ShadowPendingIntent {

    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }
}
