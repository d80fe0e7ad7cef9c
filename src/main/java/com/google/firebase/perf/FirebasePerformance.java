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

import e.d.c.m.a;
import e.d.c.n.f_2;
import e.d.c.q.j.d;
import e.d.c.s.k_2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebasePerformance {
  /**
   * Volatile so the unlocked null check in getInstance sees a fully constructed object once the
   * field is set.
   */
  public static volatile FirebasePerformance e_3;

  public final Map<String, String> a_5;

  public final ConfigResolver b;
  public final d c;
  @Nullable public Boolean d;

  public FirebasePerformance(
      @Nullable FirebaseApp firebaseApp,
      a<k_2> firebaseRemoteConfigProvider,
      f_2 platformInfoProvider) {
    Bundle appMetadata;
    RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
    FirebasePerfClearcutLogger cclLog = FirebasePerfClearcutLogger.getInstance();
    ConfigResolver configResolverInstance = ConfigResolver.getInstance();
    GaugeManager gaugeManagerInstance = GaugeManager.getInstance();
    this.a_5 = new ConcurrentHashMap<>();
    AndroidLogger.getInstance();
    d = null;

    // With no app nothing is wired into the resolver or gauge manager; d stays false and c wraps
    // an empty Bundle.
    if (firebaseApp == null) {
      d = false;
      b = configResolverInstance;
      c = new d(new Bundle());
      return;
    }
    firebaseApp.a();
    Context appContext = firebaseApp.a_5;

    // fetch app FPR meta data
    try {
      PackageManager pm = appContext.getPackageManager();
      ApplicationInfo ai =
          pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
      appMetadata = ai.metaData;
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
      appMetadata = null;
      Log.d("isEnabled", "No perf enable meta data found " + e.getMessage());
    }
    c = (appMetadata != null) ? new d(appMetadata) : new d(new Bundle());

    // Set Remote Config Manager
    remoteConfigManager.setFirebaseRemoteConfigProvider(firebaseRemoteConfigProvider);

    // Set Properties in Configuration Resolver
    b = configResolverInstance;
    // Assigned before the resolver is given the context and before d is read from it at the end of
    // the constructor.
    configResolverInstance.a_5 = c;
    configResolverInstance.a(appContext);

    // Set Gauge Manager
    gaugeManagerInstance.setApplicationContext(appContext);

    cclLog.d = platformInfoProvider;

    // Set Enabled Flag
    d = configResolverInstance.b();

  }

  /**
   * Returns the singleton instance of FirebasePerformance.
   *
   * @return the {@link FirebasePerformance} singleton instance.
   */
  @NonNull
  public static FirebasePerformance getInstance() {
    // Double-checked locking: only the first callers take the lock, and the second check stops two
    // threads both building an instance.
    if (e_3 == null) {
      synchronized (FirebasePerformance.class) {
        if (e_3 == null) {
          FirebaseApp app = FirebaseApp.getInstance();
          app.a();
          e_3 = app.d_4.a(FirebasePerformance.class);
        }
      }
    }
    return e_3;
  }

  /**
   * SOURCE retention: the annotation only constrains which string constants callers pass at
   * compile time and is absent at runtime.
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
