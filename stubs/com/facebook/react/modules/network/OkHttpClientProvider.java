package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/**
 * Stand-in for React Native's OkHttpClientProvider: where React Native networking takes its
 * clients, from the factory set at start when there is one.
 */
public class OkHttpClientProvider {
  private static OkHttpClientFactory sFactory;

  public static void setOkHttpClientFactory(OkHttpClientFactory factory) {
    sFactory = factory;
  }

  public static OkHttpClient createClient() {
    if (sFactory != null) {
      return sFactory.createNewNetworkModuleClient();
    }
    return createClientBuilder().build();
  }

  public static OkHttpClient.Builder createClientBuilder() {
    // Bare builder; React Native's sets no-limit timeouts and a cookie jar.
    return new OkHttpClient.Builder();
  }
}
