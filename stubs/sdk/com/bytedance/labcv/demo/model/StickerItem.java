// Stand-in for a beauty-effects SDK's sticker entry, which no registry here serves: the sticker's
// resource path.
package com.bytedance.labcv.demo.model;

public class StickerItem {
  private final String resource;

  public StickerItem(String resource) {
    this.resource = resource;
  }

  public String getResource() {
    return resource;
  }
}
