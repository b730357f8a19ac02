// Stand-in for the IM SDK (io.rong.*), which no registry here serves: a conversation tag.
package io.rong.imlib.model;

public class TagInfo {
  private final String tagId;

  public TagInfo(String tagId) {
    this.tagId = tagId;
  }

  public String getTagId() {
    return tagId;
  }

  @Override
  public String toString() {
    return "TagInfo{tagId='" + tagId + "'}";
  }
}
