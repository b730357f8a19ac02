// Stand-in for a guide-overlay library's round shape, which no registry here serves: the
// highlighted area is a rectangle with this corner radius (in px).
package com.qw.curtain.lib.shape;

public class RoundShape {
  private final float radius;

  public RoundShape(float radius) {
    this.radius = radius;
  }

  public float getRadius() {
    return radius;
  }
}
