package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;

/**
 * Stand-in for React Native's ReactActivity. The JS component cannot render on this JVM, so the
 * root view is a plain view that names it; resume and destroy tell the host's context, so that
 * native modules see the current activity.
 */
public abstract class ReactActivity extends Activity {
  private ReactContext mReactContext;

  protected abstract String getMainComponentName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The context already exists here; React Native's ReactActivity starts loading the app at
    // create, and its context comes later.
    mReactContext = ((ReactApplication) getApplication()).getReactNativeHost()
        .getReactInstanceManager().getCurrentReactContext();
    TextView rootView = new TextView(this);
    rootView.setText(getMainComponentName());
    setContentView(rootView);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mReactContext.onHostResume(this);
  }

  @Override
  protected void onDestroy() {
    mReactContext.onHostDestroy(this);
    super.onDestroy();
  }
}
