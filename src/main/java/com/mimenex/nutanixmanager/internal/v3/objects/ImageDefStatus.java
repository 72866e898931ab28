/*
 * Extends ImageStatus with an execution_context block read into an ExecutionContext;
 * ImageIntentResponseCreate uses it as its status.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageDefStatus extends ImageStatus {
  /**
   * The field is spelled excecutionContext, but the JSON key it maps to is execution_context.
   */
  @JsonProperty("execution_context")
  private ExecutionContext excecutionContext;

  public ExecutionContext getExcecutionContext() {
    return excecutionContext;
  }

  public void setExcecutionContext(ExecutionContext excecutionContext) {
    this.excecutionContext = excecutionContext;
  }
}
