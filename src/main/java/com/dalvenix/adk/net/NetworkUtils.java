/*
 * Sorts a mobile network subtype name into 2G, 3G or 4G by exact, case-sensitive match against
 * lowercase names. A name in no list returns false from all three checks, and the argument must
 * not be null.
 */
package com.dalvenix.adk.net;

public class NetworkUtils
{
  private static final String CDMA = "cdma";
  private static final String EDGE = "edge";
  private static final String EHRPD = "ehrpd";
  private static final String EVDO0 = "evdo0";
  private static final String EVDOA = "evdoa";
  private static final String EVDOB = "evdob";
  private static final String GPRS = "gprs";
  private static final String GSM = "gsm";
  private static final String HSDPA = "hsdpa";
  private static final String HSPA = "hspa";
  private static final String HSPA_PLUS = "hspa+";
  private static final String HSUPA = "hsupa";
  private static final String LTE = "lte";
  private static final String ONEXRTT = "1xrtt";
  private static final String UMB = "umb";
  private static final String UMTS = "umts";

  public static boolean has2g(String subtypeName)
  {
    return (subtypeName.equals("gsm")) || (subtypeName.equals("gprs")) || (subtypeName.equals("edge"));
  }

  public static boolean has3g(String typeName)
  {
    // Only cdma matches by prefix, so any name starting with "cdma" counts as 3G; "hspa" is 3G
    // here while "hspa+" is 4G.
    return (typeName.startsWith("cdma")) || (typeName.equals("umts")) || (typeName.equals("1xrtt")) || (typeName.equals("ehrpd")) || (typeName.equals("evdo0")) || (typeName.equals("evdoa")) || (typeName.equals("evdob")) || (typeName.equals("hsupa")) || (typeName.equals("hsdpa")) || (typeName.equals("hspa"));
  }

  public static boolean has4g(String typeName)
  {
    return (typeName.equals("lte")) || (typeName.equals("umb")) || (typeName.equals("hspa+"));
  }
}
