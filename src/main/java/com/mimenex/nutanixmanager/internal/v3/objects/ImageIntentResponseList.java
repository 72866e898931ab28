/*
 * Adds a plain ImageStatus status to the image intent fields, without any execution_context field.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageIntentResponseList extends ImageIntentInput{
  @JsonProperty("status")
  private ImageStatus status = null;

  public ImageStatus getStatus() {
    return status;
  }

  public void setStatus(ImageStatus status) {
    this.status = status;
  }
}
