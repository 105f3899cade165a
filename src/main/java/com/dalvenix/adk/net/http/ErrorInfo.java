/*
 * Error value holding a numeric code with a text description, a string resource id, or both.
 * Fields not passed to a constructor stay null or 0. It can be passed between Android components
 * as a Parcelable through CREATOR and can also be Java-serialized.
 */
package com.dalvenix.adk.net.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ErrorInfo
  implements Parcelable, Serializable
{
	
  public static final Parcelable.Creator<ErrorInfo> CREATOR = new Parcelable.Creator<ErrorInfo>()
  {
    public ErrorInfo createFromParcel(Parcel source)
    {
      return new ErrorInfo(source);
    }

    public ErrorInfo[] newArray(int size)
    {
      return new ErrorInfo[size];
    }
  };
  private static final long serialVersionUID = 1L;
  private int mCode;
  private String mDescription;
  private int mDescriptionResId;

  public ErrorInfo(int code, String description)
  {
    this.mCode = code;
    this.mDescription = description;
  }
  
  public ErrorInfo(int code,int resId,String description){
	  this.mCode = code;
	  this.mDescriptionResId = resId;
	  this.mDescription = description;
  }

  public ErrorInfo(int code, int resId)
  {
    this.mCode = code;
    this.mDescriptionResId = resId;
  }

  /**
   * Reads in the order writeToParcel writes: code, description, resource id; changing one order
   * without the other mixes up the fields.
   */
  public ErrorInfo(Parcel source)
  {
    this.mCode = source.readInt();
    this.mDescription = source.readString();
    this.mDescriptionResId = source.readInt();
  }

  public int describeContents()
  {
    return 0;
  }

  public int getCode()
  {
    return this.mCode;
  }

  public String getDescription()
  {
    return this.mDescription;
  }

  /**
   * The only setter, so a resource id can be attached after construction, for example to an
   * instance built from code and text alone.
   */
  public void setDescriptionResId(int strId){
	  this.mDescriptionResId = strId;
  }
  public int getDescriptionResId()
  {
    return this.mDescriptionResId;
  }

  public String toString()
  {
    return "code: " + this.mCode + ", description: " + this.mDescription + ", description2-id:" + mDescriptionResId;
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(this.mCode);
    dest.writeString(this.mDescription);
    dest.writeInt(this.mDescriptionResId);
  }
}
