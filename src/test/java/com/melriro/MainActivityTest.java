/*
 * Launches MainActivity through Robolectric and prints the application class, the splash and root
 * texts, the registered native modules and any queued service start. It then asserts that the
 * splash dialog shows over a root view naming the component "MelriRo" and that saving state writes
 * nothing.
 */
package com.melriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android does and prints what shows; the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private static TextView content(ViewGroup frame) {
    // Assumes the content frame's first child is a TextView; any other view fails with
    // ClassCastException.
    return (TextView) frame.getChildAt(0);
  }

  @Test
  public void startShowsTheSplashOverTheComponentAndSavesNoState() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    // setup() runs create, start and resume and makes the activity visible, so the splash has
    // already been shown.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // The most recently shown dialog, which must be the splash.
    Dialog splash = ShadowDialog.getLatestDialog();
    TextView splashView = content(splash.findViewById(android.R.id.content));
    TextView rootView = content(controller.get().findViewById(android.R.id.content));

    System.out.println("application: " + app.getClass().getName());
    System.out.println("splash dialog showing: " + splash.isShowing() + ", text: " + splashView.getText());
    System.out.println("root view of component: " + rootView.getText());
    for (NativeModule module : app.getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext().getNativeModules()) {
      System.out.println("native module: " + module.getName());
    }
    // peek leaves the intent queued, and prints null if no start was asked.
    System.out.println("service start asked: " + shadowOf(app).peekNextStartedService());

    assertTrue(splash.isShowing());
    assertEquals("MelriRo", splashView.getText().toString());
    assertEquals("MelriRo", rootView.getText().toString());
    Bundle state = new Bundle();
    controller.saveInstanceState(state);
    assertTrue(state.isEmpty());
  }
}
