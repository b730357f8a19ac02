// Stand-in for the IM SDK (io.rong.*), which no registry here serves: the sender's profile that
// a message content may carry (JSON key "user").
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable {
  public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
    @Override
    public UserInfo createFromParcel(Parcel in) {
      return new UserInfo(in.readString(), in.readString(), in.readString());
    }

    @Override
    public UserInfo[] newArray(int size) {
      return new UserInfo[size];
    }
  };

  private final String userId;
  private final String name;
  /**
   * The portrait is kept as a String in this stub, whereas the SDK's UserInfo takes and returns an
   * android.net.Uri.
   */
  private final String portraitUri;

  public UserInfo(String userId, String name, String portraitUri) {
    this.userId = userId;
    this.name = name;
    this.portraitUri = portraitUri;
  }

  static UserInfo fromJson(JSONObject json) {
    return new UserInfo(json.optString("id", null), json.optString("name", null), json.optString("portrait", null));
  }

  JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.putOpt("id", userId).putOpt("name", name).putOpt("portrait", portraitUri);
    } catch (JSONException ignored) {
      // only thrown for non-finite numbers
    }
    return json;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(userId);
    out.writeString(name);
    out.writeString(portraitUri);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
