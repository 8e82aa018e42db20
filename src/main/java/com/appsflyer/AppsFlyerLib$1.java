package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback for an attribution lookup; merges the result into the caller's map and persists it
 * under "deeplinkAttribution" only while the context is still reachable.
 */
final class AppsFlyerLib$1 implements t.c {
   private AppsFlyerLib lib;
   private Map data;
   private WeakReference contextReference;

   AppsFlyerLib$1(AppsFlyerLib lib, Map data, WeakReference contextReference) {
      this.lib = lib;
      this.data = data;
      this.contextReference = contextReference;
   }

   @Override
   public final void ˊ(Map<String, String> attribution) {
      // Incoming keys overwrite any existing entries of the same name in data.
      for (String key : attribution.keySet()) {
         this.data.put(key, attribution.get(key));
      }

      this.saveAttribution(this.data);
      AppsFlyerLib.access$6500(this.data);
   }

   @Override
   public final void ˏ(String error) {
      // On failure the data is saved only when a listener is registered; with no listener nothing
      // is stored.
      if (AppsFlyerLib.ॱˊ != null) {
         this.saveAttribution(this.data);
         AppsFlyerLib.ॱˊ.onAttributionFailure(error);
      }

   }

   // Stores the attribution data as JSON while the context is still alive.
   private void saveAttribution(Map<String, String> attribution) {
      if (this.contextReference.get() != null) {
         JSONObject json = new JSONObject(attribution);
         String value = json.toString();
         String key = "deeplinkAttribution";
         AppsFlyerLib.access$3400((Context) this.contextReference.get(), key, value);
      }

   }
}
