// Stand-in for a beauty-effects SDK's composer node, which no registry here serves: an effect node
// with its id, its node path and, when it takes an intensity, its key.
package com.bytedance.labcv.demo.model;

public class ComposerNode {
  private final int id;
  private final String node;
  private final String key;

  public ComposerNode(int id, String node, String key) {
    this.id = id;
    this.node = node;
    this.key = key;
  }

  public int getId() {
    return id;
  }

  public String getNode() {
    return node;
  }

  public String getKey() {
    return key;
  }
}
