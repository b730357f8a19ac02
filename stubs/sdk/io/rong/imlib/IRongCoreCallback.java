// Stand-in for the IM SDK (io.rong.*), which no registry here serves: callbacks of the core
// client (RongCoreClient), called on the main looper.
package io.rong.imlib;

public interface IRongCoreCallback {
  abstract class ResultCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(IRongCoreEnum.CoreErrorCode errorCode);
  }

  abstract class OperationCallback {
    public abstract void onSuccess();

    public abstract void onError(IRongCoreEnum.CoreErrorCode errorCode);
  }
}
