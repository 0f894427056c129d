package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** Stand-in for React Native's OkHttpClientFactory: makes the clients of React Native networking. */
public interface OkHttpClientFactory {
  OkHttpClient createNewNetworkModuleClient();
}
