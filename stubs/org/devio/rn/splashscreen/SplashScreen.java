package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for react-native-splash-screen's SplashScreen: shows the app's launch_screen layout in
 * a full-screen dialog over the activity. Hiding it is asked for from JS, which does not run here.
 */
public class SplashScreen {
  public static void show(Activity activity) {
    // Runs on the caller's thread, while the library's show posts to the UI thread.
    Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
    dialog.setContentView(R.layout.launch_screen);
    dialog.setCancelable(false);
    dialog.show();
  }
}
