// Stand-in for a floating-window library's side pattern, which no registry here serves (the
// stand-in's windows are not dragged, so no side snapping applies).
package com.lzf.easyfloat.enums;

public enum SidePattern {
  RESULT_HORIZONTAL
}
