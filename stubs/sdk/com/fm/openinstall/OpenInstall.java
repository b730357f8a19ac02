// Stand-in for the OpenInstall attribution SDK (com.fm.openinstall), which no registry here
// serves: there is no attribution service, so no app is ever woken up with install data.
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {
  /** Reports the wake-up data of the intent; there never is any, so the adapter is not called. */
  public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
  }
}
