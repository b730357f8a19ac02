// Stand-in for the IM SDK (io.rong.*), which no registry here serves: error codes of the core
// client. Its calls work on the local store, so the only failure is having no connected user.
package io.rong.imlib;

public interface IRongCoreEnum {
  enum CoreErrorCode {
    NOT_CONNECTED(26001, "no user is connected");

    private final int code;
    private final String message;

    CoreErrorCode(int code, String message) {
      this.code = code;
      this.message = message;
    }

    public int getCode() {
      return code;
    }

    public String getMessage() {
      return message;
    }
  }
}
