// Stand-in for the IM SDK (io.rong.*), which no registry here serves: which page of history to
// fetch (after or before dataTime, by order; 0 = from the start).
package io.rong.imlib.model;

public class RemoteHistoryMsgOption {
  public enum PullOrder { ASCEND, DESCEND }

  private final long dataTime;
  private final int count;
  private final PullOrder order;

  public RemoteHistoryMsgOption(long dataTime, int count, PullOrder order, boolean includeLocalExistMessage) {
    this.dataTime = dataTime;
    this.count = count;
    this.order = order;
  }

  public long getDataTime() {
    return dataTime;
  }

  public int getCount() {
    return count;
  }

  public PullOrder getOrder() {
    return order;
  }
}
