/*
 * Adds a status of type ImageDefStatusV3 to the image intent fields, so the execution context is
 * read as ExcecutionContent.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageIntentResponse extends ImageIntentInput{
  @JsonProperty("status")
  private ImageDefStatusV3 status = null;

  public ImageDefStatusV3 getStatus() {
    return status;
  }

  public void setStatus(ImageDefStatusV3 status) {
    this.status = status;
  }
}
