/*
 * Adds a status of type ImageDefStatus to the image intent fields, so the execution context is
 * read as ExecutionContext.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageIntentResponseCreate extends ImageIntentInput{
  @JsonProperty("status")
  private ImageDefStatus status = null;

  public ImageDefStatus getStatus() {
    return status;
  }

  public void setStatus(ImageDefStatus status) {
    this.status = status;
  }
}
