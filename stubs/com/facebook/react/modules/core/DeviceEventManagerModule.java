package com.facebook.react.modules.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for React Native's DeviceEventManagerModule, for its device event emitter. */
public class DeviceEventManagerModule {
  /** Keeps each event it emits, name and data, as JS listeners would get them. */
  public static class RCTDeviceEventEmitter {
    private final List<Map.Entry<String, Object>> mEvents =
        Collections.synchronizedList(new ArrayList<Map.Entry<String, Object>>());

    public void emit(String eventName, Object data) {
      // Only records the event; in React Native this call reaches JS listeners.
      mEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
    }

    public List<Map.Entry<String, Object>> getEvents() {
      return mEvents;
    }
  }
}
