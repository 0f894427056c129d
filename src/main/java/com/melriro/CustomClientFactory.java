/*
 * Gives React Native's networking a new client on each call, built from OkHttpClientProvider's
 * builder with no settings added.
 */
package com.melriro;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import okhttp3.OkHttpClient;

/**
 * Makes every OkHttp client that React Native networking asks for, from React Native's own
 * builder.
 */
public class CustomClientFactory implements OkHttpClientFactory {
  @Override
  public OkHttpClient createNewNetworkModuleClient() {
    return OkHttpClientProvider.createClientBuilder().build();
  }
}
