/*
 * Stand-in for the push-notification SDK's set-up entry, called as ah.a(context).a(): there is no
 * push server here, so set-up registers nothing.
 */
package com.onesignal;

import android.content.Context;

public class ah {
    private ah() {
    }

    public static ah a(Context context) {
        return new ah();
    }

    public void a() {
    }
}
