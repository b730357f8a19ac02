// Stand-in for the RTC SDK's device manager, which no registry here serves: it only keeps which
// camera (front or back) is selected.
package com.tencent.liteav.device;

public class TXDeviceManager {
  private boolean frontCamera = true;

  public boolean isFrontCamera() {
    return frontCamera;
  }

  public int switchCamera(boolean front) {
    frontCamera = front;
    return 0;
  }
}
