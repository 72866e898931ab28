/*
 * Extends ImageStatus with an execution_context block read into the type ExcecutionContent;
 * ImageIntentResponse uses it as its status.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageDefStatusV3 extends ImageStatus {
  @JsonProperty("execution_context")
  private ExcecutionContent excecutionContext;

  public ExcecutionContent getExcecutionContext() {
    return excecutionContext;
  }

  public void setExcecutionContext(ExcecutionContent excecutionContext) {
    this.excecutionContext = excecutionContext;
  }
}
