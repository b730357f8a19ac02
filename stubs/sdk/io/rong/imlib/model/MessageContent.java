// Stand-in for the IM SDK (io.rong.*), which no registry here serves: the base of message
// contents. A subclass names itself with @MessageTag, turns itself into bytes with encode() and is
// rebuilt from those bytes by its (byte[]) constructor on the receiving side.
package io.rong.imlib.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
  private String extra;
  private UserInfo userInfo;
  private MentionedInfo mentionedInfo;
  private boolean destruct;
  private long destructTime;

  public abstract byte[] encode();

  public List<String> getSearchableWord() {
    return new ArrayList<>();
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  public MentionedInfo getMentionedInfo() {
    return mentionedInfo;
  }

  public void setMentionedInfo(MentionedInfo mentionedInfo) {
    this.mentionedInfo = mentionedInfo;
  }

  public boolean isDestruct() {
    return destruct;
  }

  public void setDestruct(boolean destruct) {
    this.destruct = destruct;
  }

  public long getDestructTime() {
    return destructTime;
  }

  public void setDestructTime(long destructTime) {
    this.destructTime = destructTime;
  }

  public JSONObject getJSONUserInfo() {
    return userInfo == null ? null : userInfo.toJson();
  }

  public JSONObject getJsonMentionInfo() {
    return mentionedInfo == null ? null : mentionedInfo.toJson();
  }

  public UserInfo parseJsonToUserInfo(JSONObject json) {
    return UserInfo.fromJson(json);
  }

  public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
    return MentionedInfo.fromJson(json);
  }
}
