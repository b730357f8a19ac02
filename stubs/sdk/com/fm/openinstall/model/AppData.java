// Stand-in for the OpenInstall attribution SDK (com.fm.openinstall): the channel and data that a
// wake-up carries.
package com.fm.openinstall.model;

public class AppData {
  private String channel;
  private String data;

  public String getChannel() {
    return channel;
  }

  public String getData() {
    return data;
  }
}
