package com.facebook.react.bridge;

/** Stand-in for React Native's Arguments: makes the maps passed to JS. */
public class Arguments {
  public static WritableMap createMap() {
    // A HashMap here; React Native's createMap gives a WritableNativeMap.
    return new WritableMap();
  }
}
