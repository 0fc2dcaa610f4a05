/*
 * Methods record events, open URLs, return a token, finish the activity, start reward ads, report
 * ad state and look up values by module and parameter.
 */
package com.daltedex.smartdialer.v6;

/**
 * Calls between the Android shell and Unity.
 */
public interface UnityCallInterface {
  void record(String eventName);

  void recordJsonMapData(String jsonString);

  void openUrl(String url);

  String getToken();

  void finishActivity();

  void startRewardAd(int isOpenFirstAd);

  boolean isAdOpen();

  String getEzValue(String module, String parameter, String defaultValue);

}
