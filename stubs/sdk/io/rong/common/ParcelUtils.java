// Stand-in for the IM SDK (io.rong.*), which no registry here serves: writes and reads the
// nullable fields of message contents to and from a Parcel.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
  private ParcelUtils() {}

  public static void writeToParcel(Parcel out, String value) {
    out.writeString(value);
  }

  public static void writeToParcel(Parcel out, Parcelable value) {
    out.writeParcelable(value, 0);
  }

  public static void writeToParcel(Parcel out, Integer value) {
    out.writeValue(value);
  }

  public static void writeToParcel(Parcel out, Long value) {
    out.writeValue(value);
  }

  public static String readFromParcel(Parcel in) {
    return in.readString();
  }

  public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
    return in.readParcelable(type.getClassLoader());
  }

  public static Integer readIntFromParcel(Parcel in) {
    return (Integer) in.readValue(null);
  }

  public static Long readLongFromParcel(Parcel in) {
    return (Long) in.readValue(null);
  }
}
