/*
 * Builds the performance-monitoring entry object from a FirebaseApp and publishes it as a lazily
 * created singleton. The constructor reads the app's manifest meta-data into an immutable bundle
 * and gives it, with the application context, to the shared ConfigResolver. It then passes the
 * context to the gauge manager and the installations provider to the clearcut logger, and finally
 * asks the resolver whether collection is enabled. getInstance fetches the instance from the
 * default app's component runtime, using double-checked locking on the volatile field. HttpMethod
 * lists HTTP method names as string constants.
 */
package com.google.firebase.perf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.internal.FirebasePerfClearcutLogger;
import com.google.firebase.perf.internal.GaugeManager;
import com.google.firebase.perf.internal.RemoteConfigManager;
import com.google.firebase.perf.logging.AndroidLogger;

import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.util.ImmutableBundle;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebasePerformance {
  public static volatile FirebasePerformance instance;

  /**
   * Concurrent map, so attributes can be read and written from several threads; it starts empty.
   */
  public final Map<String, String> customAttributes;

  public final ConfigResolver configResolver;
  public final ImmutableBundle metadataBundle;
  /**
   * Null only during construction: set to false when there is no app, otherwise to whatever the
   * resolver returns.
   */
  @Nullable public Boolean performanceCollectionEnabled;

  public FirebasePerformance(
      @Nullable FirebaseApp firebaseApp,
      Provider<RemoteConfigComponent> firebaseRemoteConfigProvider,
      FirebaseInstallationsApi platformInfoProvider) {
    Bundle appMetadata;
    RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
    FirebasePerfClearcutLogger cclLog = FirebasePerfClearcutLogger.getInstance();
    ConfigResolver configResolverInstance = ConfigResolver.getInstance();
    GaugeManager gaugeManagerInstance = GaugeManager.getInstance();
    this.customAttributes = new ConcurrentHashMap<>();
    AndroidLogger.getInstance();
    performanceCollectionEnabled = null;

    // With no app nothing is wired into the resolver or gauge manager; the flag stays false and
    // the metadata bundle wraps an empty Bundle.
    if (firebaseApp == null) {
      performanceCollectionEnabled = false;
      configResolver = configResolverInstance;
      metadataBundle = new ImmutableBundle(new Bundle());
      return;
    }
    // Stops early if the app was deleted, before its context is used.
    firebaseApp.checkNotDeleted();
    Context appContext = firebaseApp.applicationContext;

    // fetch app FPR meta data
    try {
      PackageManager pm = appContext.getPackageManager();
      ApplicationInfo ai =
          pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
      appMetadata = ai.metaData;
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
      // NullPointerException is caught as well, so any failure to read meta-data ends in an empty
      // bundle below.
      appMetadata = null;
      Log.d("isEnabled", "No perf enable meta data found " + e.getMessage());
    }
    // ai.metaData is null when the manifest declares no meta-data, which also gives an empty
    // bundle.
    metadataBundle = (appMetadata != null) ? new ImmutableBundle(appMetadata) : new ImmutableBundle(new Bundle());

    // Set Remote Config Manager
    remoteConfigManager.setFirebaseRemoteConfigProvider(firebaseRemoteConfigProvider);

    // Set Properties in Configuration Resolver
    configResolver = configResolverInstance;
    // Assigned before the resolver is given the context and before the flag is read from it at the
    // end of the constructor.
    configResolverInstance.metadataBundle = metadataBundle;
    configResolverInstance.setApplicationContext(appContext);

    // Set Gauge Manager
    gaugeManagerInstance.setApplicationContext(appContext);

    cclLog.firebaseInstallationsApi = platformInfoProvider;

    // Set Enabled Flag
    performanceCollectionEnabled = configResolverInstance.getIsPerformanceCollectionEnabled();

  }

  /**
   * Returns the singleton instance of FirebasePerformance.
   *
   * @return the {@link FirebasePerformance} singleton instance.
   */
  @NonNull
  public static FirebasePerformance getInstance() {
    // Double-checked locking: the volatile read skips the lock once the instance is set, and the
    // second check stops two threads that both saw null from each fetching the component.
    if (instance == null) {
      synchronized (FirebasePerformance.class) {
        if (instance == null) {
          FirebaseApp app = FirebaseApp.getInstance();
          app.checkNotDeleted();
          instance = app.componentRuntime.get(FirebasePerformance.class);
        }
      }
    }
    return instance;
  }

  /**
   * SOURCE retention: the annotation is dropped at compile time and serves only tools and readers.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface HttpMethod {

    String GET = "GET";
    String PUT = "PUT";
    String POST = "POST";
    String DELETE = "DELETE";
    String HEAD = "HEAD";
    String PATCH = "PATCH";
    String OPTIONS = "OPTIONS";
    String TRACE = "TRACE";
    String CONNECT = "CONNECT";
  }

}
