package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's ReactNativeHost. React Native runs the JS bundle through native
 * libraries made for Android devices, which do not run on this JVM; this host creates, once, the
 * app's context and the native modules of every package, which is what the Java side joins.
 */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  public synchronized ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      mReactInstanceManager =
          new ReactInstanceManager(mApplication, getPackages(), getJSMainModuleName());
    }
    return mReactInstanceManager;
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();

  protected abstract String getJSMainModuleName();
}
