package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManager: it creates the app's context with the native
 * modules of each package, in order. No JS runs here, so the JS entry is only kept.
 */
public class ReactInstanceManager {
  private final ReactContext mCurrentReactContext;
  private final List<ReactPackage> mPackages;
  private final String mJSMainModulePath;

  ReactInstanceManager(Context context, List<ReactPackage> packages, String jsMainModulePath) {
    // Built at once here, so getCurrentReactContext never returns null, unlike React Native's,
    // which returns null until loading finishes.
    ReactApplicationContext reactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        reactContext.addNativeModule(module);
      }
    }
    mCurrentReactContext = reactContext;
    mPackages = packages;
    mJSMainModulePath = jsMainModulePath;
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  public List<ReactPackage> getPackages() {
    return mPackages;
  }

  public String getJSMainModulePath() {
    return mJSMainModulePath;
  }
}
