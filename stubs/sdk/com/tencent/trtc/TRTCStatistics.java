// Stand-in for the RTC SDK's statistics record, which no registry here serves: the fields the
// app reads, filled by the stand-in TRTCCloud.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {
  public int appCpu;
  public int systemCpu;
  public int rtt;
  public int upLoss;
  public int downLoss;
  public long sendBytes;
  public long receiveBytes;
  public ArrayList<TRTCRemoteStatistics> remoteArray;

  public static class TRTCRemoteStatistics {
    public int jitterBufferDelay;
    public int videoBitrate;
  }
}
