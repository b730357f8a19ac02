// Stand-in for the IM SDK's push configuration (io.rong.push), which no registry here serves.
// Vendor push services don't exist here, so the builder takes the settings and keeps none.
package io.rong.push.pushconfig;

public class PushConfig {
  public static class Builder {
    public Builder enableFCM(boolean enable) {
      return this;
    }

    public Builder enableHWPush(boolean enable) {
      return this;
    }

    public Builder enableMiPush(String appId, String appKey) {
      return this;
    }

    public Builder enableVivoPush(boolean enable) {
      return this;
    }

    public Builder enableOppoPush(String appKey, String appSecret) {
      return this;
    }

    public PushConfig build() {
      return new PushConfig();
    }
  }
}
