// Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves:
// holds a layout's ViewStub until it is inflated (getViewStub() is null afterwards) and passes the
// inflation on to the listener set here.
package androidx.databinding;

import android.view.ViewStub;

public class ViewStubProxy {
  private ViewStub viewStub;
  private ViewStub.OnInflateListener listener;

  public ViewStubProxy(ViewStub viewStub) {
    this.viewStub = viewStub;
    viewStub.setOnInflateListener((stub, inflated) -> {
      this.viewStub = null;
      if (listener != null) {
        listener.onInflate(stub, inflated);
      }
    });
  }

  public ViewStub getViewStub() {
    return viewStub;
  }

  public void setOnInflateListener(ViewStub.OnInflateListener listener) {
    this.listener = listener;
  }
}
