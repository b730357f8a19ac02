// Stand-in for a floating-window library's view callback, which no registry here serves: it gets
// the floating window's view once the layout is inflated.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
  void invoke(View view);
}
