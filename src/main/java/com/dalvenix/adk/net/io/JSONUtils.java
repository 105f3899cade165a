/*
 * Checks whether a byte array, read as text through IOUtils.toString, holds a non-empty JSON
 * payload. Both methods catch IOException, log it and return false.
 */
package com.dalvenix.adk.net.io;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class JSONUtils
{
  private static final String TAG = "JSONUtils";

  public static boolean isArray(byte[] array)
  {
    boolean result = false;
    try
    {
      String object = IOUtils.toString(array);
      if ((!TextUtils.isEmpty(object)) && (!"{}".equals(object)))
        result = true;
    }
    catch (IOException e)
    {
      Log.i("JSONUtils", "");
    }
    return result;
  }

  public static boolean isJsonNotNull(byte[] bytes)
  {
    boolean result = false;
    try
    {
      String json = IOUtils.toString(bytes);
      // Only exact matches are rejected, so text such as "{ }" with whitespace still counts as
      // non-null.
      if ((!TextUtils.isEmpty(json)) && (!"[]".equals(json)) && (!"{}".equals(json)))
        result = true;
    }
    catch (IOException e)
    {
      Log.e("JSONUtils", "isJsonNull IOException", e);
    }
    return result;
  }
}
