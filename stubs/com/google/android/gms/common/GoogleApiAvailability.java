// Stand-in for Play services' availability check (the device's Play services, not rebuilt here).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final int SERVICE_MISSING = 1;
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 when the Play services package is installed on the device, else SERVICE_MISSING. */
    public int isGooglePlayServicesAvailable(Context context) {
        // Checks only that the package exists, while the real check also reports an outdated or
        // disabled Play services with its own codes.
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are missing (error " + errorCode + ").")
                .create();
    }
}
