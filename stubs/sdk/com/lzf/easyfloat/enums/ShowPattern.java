// Stand-in for a floating-window library's show pattern, which no registry here serves: the
// stand-in shows its windows inside the app's own activities, i.e. in the foreground only.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
  FOREGROUND
}
