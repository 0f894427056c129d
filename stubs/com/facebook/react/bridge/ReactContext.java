package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for React Native's ReactContext: the app's context as its native modules share it. It
 * holds the modules by name, the device event emitter (the one JS module that Java calls here)
 * and the activity that is resumed.
 */
public class ReactContext extends ContextWrapper {
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter =
      new DeviceEventManagerModule.RCTDeviceEventEmitter();
  private Activity mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public void addNativeModule(NativeModule module) {
    mNativeModules.put(module.getName(), module);
  }

  public NativeModule getNativeModule(String moduleName) {
    return mNativeModules.get(moduleName);
  }

  public Collection<NativeModule> getNativeModules() {
    return mNativeModules.values();
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    // Casts the one emitter for any interface, so other interfaces throw ClassCastException; React
    // Native gives each JS module its own proxy.
    return jsInterface.cast(mEventEmitter);
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public void onHostResume(Activity activity) {
    mCurrentActivity = activity;
  }

  public void onHostDestroy(Activity activity) {
    if (mCurrentActivity == activity) {
      mCurrentActivity = null;
    }
  }
}
