// Stand-in for the IM SDK (io.rong.*), which no registry here serves: a conversation with a
// message that matched a search.
package io.rong.imlib.model;

public class SearchConversationResult {
  private final Conversation conversation;

  public SearchConversationResult(Conversation conversation) {
    this.conversation = conversation;
  }

  public Conversation getConversation() {
    return conversation;
  }
}
