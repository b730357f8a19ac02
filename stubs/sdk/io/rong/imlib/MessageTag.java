// Stand-in for the IM SDK (io.rong.*), which no registry here serves: names a message content
// class on the wire (value) and says whether the local store keeps it (ISPERSISTED) and counts
// it as unread when received (ISCOUNTED).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
  int NONE = 0;
  int ISPERSISTED = 1;
  int ISCOUNTED = 2;

  String value();

  int flag() default NONE;
}
