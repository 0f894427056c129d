/*
 * Shows the splash screen before React Native creates its view, then hosts the JavaScript
 * component "MelriRo" and saves no instance state.
 */
package com.melriro;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SplashScreen.show(this);
    super.onCreate(savedInstanceState);
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Clearing after super has written its state leaves the bundle empty, so a recreated activity
    // receives no saved state to restore.
    outState.clear();
  }

  @Override
  protected String getMainComponentName() {
    return "MelriRo";
  }
}
