package com.facebook.react.bridge;

/** Stand-in for React Native's Promise: how a native method answers a JS call. */
public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);

  void reject(String message);

  void reject(Throwable reason);
}
