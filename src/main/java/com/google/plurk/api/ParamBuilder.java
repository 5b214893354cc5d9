/*
 * Collects request parameters into a map, either as whole pairs or by setting key and value
 * separately. A pair is stored only once both halves are set, after which both are cleared. merge
 * copies another builder's map in, overwriting equal keys.
 */
package com.google.plurk.api;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {
  Map<String, String> params;

  private String key;
  private String value;

  public ParamBuilder() {
    this(new HashMap<String, String>());
  }

  /**
   * The given map is kept as is, so additions show up in it.
   */
  public ParamBuilder(Map<String, String> params) {
    this.params = params;
  }

  // Stores the pending pair once both key and value are set
  private void flushPair() {
    if (key != null && value != null) {
      params.put(key, value);
      key = null;
      value = null;
    }
  }

  public ParamBuilder merge(ParamBuilder builder) {
    if (builder != null)
      params.putAll(builder.getParams());
    return this;
  }

  public ParamBuilder setKey(String key) {
    this.key = key;
    flushPair();
    return this;
  }

  /**
   * add("a", null) stores nothing and leaves "a" pending, so a later setValue("x") stores a=x.
   */
  public ParamBuilder add(String key, String value) {
    return setKey(key).setValue(value);
  }

  public Map<String, String> getParams() {
    return params;
  }

  public ParamBuilder setValue(String value) {
    this.value = value;
    flushPair();
    return this;
  }
}
