package com.facebook.react.bridge;

import java.util.HashMap;

/** Stand-in for React Native's WritableMap: a map that Java fills and JS would receive. */
public class WritableMap extends HashMap<String, Object> {
  public void putString(String key, String value) {
    put(key, value);
  }

  public void putDouble(String key, double value) {
    put(key, value);
  }
}
