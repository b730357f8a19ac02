// Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves:
// the default binding component handed to the binding classes.
package androidx.databinding;

public class DataBindingUtil {
  /** No component is ever set in this app, so the default is none. */
  public static Object getDefaultComponent() {
    return null;
  }
}
