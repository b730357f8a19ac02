// Stand-in for a background-drawing library's drawable builder, which no registry here serves:
// builds a GradientDrawable from the corner radii, gradient angle and colours set.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DrawableCreator {
  private DrawableCreator() {}

  public static class Builder {
    // Gradient orientations by angle in steps of 45 degrees, counter-clockwise from left-to-right.
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
        GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
        GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
        GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
        GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};

    private float[] radii;
    private int angle;
    private int[] colors;

    // Radii in px, clockwise from the top-left corner.
    public Builder setCornersRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
      radii = new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
      return this;
    }

    public Builder setGradientAngle(int angle) {
      this.angle = angle;
      return this;
    }

    public Builder setGradientColor(int startColor, int endColor) {
      colors = new int[] {startColor, endColor};
      return this;
    }

    public Drawable build() {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setOrientation(ORIENTATIONS[Math.floorMod(angle / 45, ORIENTATIONS.length)]);
      if (colors != null) {
        drawable.setColors(colors);
      }
      if (radii != null) {
        drawable.setCornerRadii(radii);
      }
      return drawable;
    }
  }
}
