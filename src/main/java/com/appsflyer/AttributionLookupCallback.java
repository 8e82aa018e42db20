/*
 * Receives the result of an attribution lookup, merges any returned values into the shared data
 * map, stores that map as JSON under the "deeplinkAttribution" preference and then reports to the
 * library's static listeners.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AttributionLookupCallback implements AttributionLookup.Callback {
   private AppsFlyerLib lib;
   private Map<String, String> data;
   private WeakReference<Context> contextReference;

   AttributionLookupCallback(AppsFlyerLib lib, Map<String, String> data, WeakReference<Context> contextReference) {
      this.lib = lib;
      this.data = data;
      this.contextReference = contextReference;
   }

   /**
    * Returned entries overwrite existing keys in the shared map, which is changed in place; the
    * merged map is saved before notifyAttribution runs, so listeners are told only after the
    * store.
    */
   @Override
   public final void onSuccess(Map<String, String> attribution) {
      for (String key : attribution.keySet()) {
         this.data.put(key, attribution.get(key));
      }

      this.saveAttribution(this.data);
      AppsFlyerLib.notifyAttribution(this.data);
   }

   /**
    * Saving and reporting happen only when a conversion listener is registered; with no listener
    * the failure is dropped and nothing is stored.
    */
   @Override
   public final void onFailure(String error) {
      if (AppsFlyerLib.conversionListener != null) {
         this.saveAttribution(this.data);
         AppsFlyerLib.conversionListener.onAttributionFailure(error);
      }

   }

   // Stores the attribution data as JSON while the context is still alive.
   private void saveAttribution(Map<String, String> attribution) {
      if (this.contextReference.get() != null) {
         AppsFlyerLib.savePreference(this.contextReference.get(), "deeplinkAttribution", new JSONObject(attribution).toString());
      }

   }
}
