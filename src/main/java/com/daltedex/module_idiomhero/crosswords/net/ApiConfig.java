/*
 * String constants naming the game's server endpoints. Most are host-relative paths that start
 * with a slash. URL_ZERO_BROADCAST_LIST holds a full address instead. URL_ZERO_MY_AWARD_LIST
 * starts without a leading slash.
 */
package com.daltedex.module_idiomhero.crosswords.net;

public class ApiConfig {
  public static final String URL_CRAZY_EXTRA_CUPS = "/yellowpage_v3/matrix_general/crazy_vegas/extra_cups";
  public static final String URL_CRAZY_UPLOAD = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";
  public static final String URL_ZERO_AWARD_LIST = "/yellowpage_v3/matrix_general/idiom_master/zero/award";
  
  public static final String URL_ZERO_BROADCAST_LIST = "https://service.example/yellowpage_v3/matrix_general/idiom_master/zero/announce";
  
  public static final String URL_ZERO_HOME_LIST = "/yellowpage_v3/matrix_general/idiom_master/zero/home";
  
  public static final String URL_ZERO_LEVEL_UPLOAD = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight";
  public static final String URL_ZERO_LOTTERY_EXCHANGE = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_user_info";
  
  public static final String URL_ZERO_MY_AWARD_LIST = "yellowpage_v3/matrix_general/idiom_master/zero/my_prize";
}
