/*
 * Sets up the application process for a React Native app. It builds one host that lists the native
 * packages and the JavaScript entry module, and hands that host to the framework through
 * getReactNativeHost. On creation it loads native libraries, installs a custom OkHttp client
 * factory, and starts IService, as a foreground service from API 26 on.
 */
package com.melriro;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.fileopener.FileOpenerPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactlibrary.RNReactNativeAesPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnfs.RNFSPackage;
import com.rnziparchive.RNZipArchivePackage;
import com.rumax.reactnative.pdfviewer.PDFViewPackage;
import com.vinzscam.reactnativefileviewer.RNFileViewerPackage;
import com.wix.RNCameraKit.RNCameraKitPackage;

import fr.bamlab.rnimageresizer.ImageResizerPackage;
import fr.snapp.imagebase64.RNImgToBase64Package;

import io.github.elyx0.reactnativedocumentpicker.DocumentPickerPackage;

import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;
import org.pgsqlite.SQLitePluginPackage;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // DEBUG is parsed from "false" here, so developer support stays off in this build.
      return BuildConfig.DEBUG;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Arrays.asList gives a fixed-size list, so packages cannot be added to or removed from it
      // after creation.
      @SuppressWarnings("UnnecessaryLocalVariable")
      List<ReactPackage> packages = Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new RNImgToBase64Package(),
          new ImageResizerPackage(),
          new ImagePickerPackage(),
          new LinearGradientPackage(),
          new ReactNativeExceptionHandlerPackage(),
          new DocumentPickerPackage(),
          new RNCameraKitPackage(),
          new SplashScreenReactPackage(),
          new RNFetchBlobPackage(),
          new RNDeviceInfo(),
          new NetInfoPackage(),
          new RNZipArchivePackage(),
          new RNFSPackage(),
          new PDFViewPackage(),
          new VectorIconsPackage(),
          new RNFileViewerPackage(),
          new FileOpenerPackage(),
          new SQLitePluginPackage(),
          new RNReactNativeAesPackage(),
          new RNCWebViewPackage()
      );
      return packages;
    }

    @Override
    protected String getJSMainModuleName() {
      // The bundler resolves the JavaScript entry as the "index" module.
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader must be set up before React Native loads its native libraries; false means no
    // native exopackage is used.
    SoLoader.init(this, /* native exopackage */ false);
    // The factory is installed before any React instance is built, so React's networking uses
    // clients made by CustomClientFactory.
    OkHttpClientProvider.setOkHttpClientFactory(new CustomClientFactory());
    // From API 26, a background app may not call startService, so startForegroundService is used
    // instead; IService then calls startForeground on those versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
      startForegroundService(new Intent(this, IService.class));
    }else{
      startService(new Intent(this, IService.class));
    }
  }
}
