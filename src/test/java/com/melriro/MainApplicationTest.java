/*
 * Checks what MainApplication sets up on start under Robolectric: SoLoader is initialized and
 * IService is started. React Native networking's client reaches a local MockWebServer. The host
 * runs without developer support, with "index" as its JS entry and 21 packages in a fixed order,
 * the AES package and its module among them.
 */
package com.melriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.reactlibrary.RNReactNativeAesModule;
import com.reactlibrary.RNReactNativeAesPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  /**
   * Robolectric has already created this application and run its onCreate; the cast fails unless
   * the manifest names MainApplication.
   */
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

  @Test
  public void startSetsUpSoLoaderAndStartsTheService() {
    assertTrue(SoLoader.isInitialized());
    assertEquals(new ComponentName(app, IService.class),
        shadowOf(app).getNextStartedService().getComponent());
  }

  @Test
  public void networkingClientReachesAServer() throws Exception {
    try (MockWebServer server = new MockWebServer()) {
      server.enqueue(new MockResponse().setBody("pong"));
      Request request = new Request.Builder().url(server.url("/ping")).build();
      // createClient uses the factory set on OkHttpClientProvider, if any, so this covers whatever
      // client the app installed.
      try (Response response = OkHttpClientProvider.createClient().newCall(request).execute()) {
        assertEquals("pong", response.body().string());
      }
      // Confirms the request reached the server with the path it was built with.
      assertEquals("/ping", server.takeRequest().getPath());
    }
  }

  @Test
  public void hostRegistersEveryPackageInReleaseMode() {
    ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
    List<ReactPackage> packages = manager.getPackages();
    assertFalse(app.getReactNativeHost().getUseDeveloperSupport());
    assertEquals("index", manager.getJSMainModulePath());
    // Positions are fixed: a package added before index 19 moves the AES and WebView packages and
    // fails these checks.
    assertEquals(21, packages.size());
    assertTrue(packages.get(0) instanceof MainReactPackage);
    assertTrue(packages.get(19) instanceof RNReactNativeAesPackage);
    assertTrue(packages.get(20) instanceof RNCWebViewPackage);
    assertTrue(manager.getCurrentReactContext().getNativeModule("RNReactNativeAes")
        instanceof RNReactNativeAesModule);
  }
}
