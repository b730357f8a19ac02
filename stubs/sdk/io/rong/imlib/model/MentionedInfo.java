// Stand-in for the IM SDK (io.rong.*), which no registry here serves: the @-mentions that a
// message content may carry (JSON key "mentionedInfo").
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MentionedInfo implements Parcelable {
  public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
    @Override
    public MentionedInfo createFromParcel(Parcel in) {
      return new MentionedInfo(in.readInt(), in.createStringArrayList(), in.readString());
    }

    @Override
    public MentionedInfo[] newArray(int size) {
      return new MentionedInfo[size];
    }
  };

  /**
   * The mention type is a plain int in this stub, whereas the SDK's MentionedInfo takes and
   * returns its MentionedType enum.
   */
  private final int type;
  private final List<String> userIdList;
  private final String mentionedContent;

  public MentionedInfo(int type, List<String> userIdList, String mentionedContent) {
    this.type = type;
    this.userIdList = userIdList;
    this.mentionedContent = mentionedContent;
  }

  static MentionedInfo fromJson(JSONObject json) {
    List<String> ids = new ArrayList<>();
    JSONArray array = json.optJSONArray("userIdList");
    for (int i = 0; array != null && i < array.length(); i++) {
      ids.add(array.optString(i));
    }
    return new MentionedInfo(json.optInt("type"), ids, json.optString("mentionedContent", null));
  }

  JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("type", type).put("userIdList", new JSONArray(userIdList)).putOpt("mentionedContent", mentionedContent);
    } catch (JSONException ignored) {
      // only thrown for non-finite numbers
    }
    return json;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(type);
    out.writeStringList(userIdList);
    out.writeString(mentionedContent);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
