// Stand-in for the IM SDK (io.rong.*), which no registry here serves: a tag that a conversation
// carries.
package io.rong.imlib.model;

public class ConversationTagInfo {
  private final TagInfo tagInfo;

  public ConversationTagInfo(TagInfo tagInfo) {
    this.tagInfo = tagInfo;
  }

  public TagInfo getTagInfo() {
    return tagInfo;
  }
}
