/*
 * Maps an image's resources: architecture, checksum, image type, source URI and version, each with
 * a getter and setter. Every field defaults to null, so a key missing from the JSON stays null.
 * ImageResourcesDefStatus extends it with status-only fields, which ImageStatus reads.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageResources {

    @JsonProperty("architecture")
    private String architecture = null;

    /**
     * A nested Checksum object rather than a plain string, so the checksum arrives as a structured
     * block.
     */
    @JsonProperty("checksum")
    private Checksum checksum = null;

    @JsonProperty("image_type")
    private String imageType = null;

    @JsonProperty("source_uri")
    private String sourceUri = null;

    /**
     * A nested ImageVersionResources block, null when the image has no version key.
     */
    @JsonProperty("version")
    private ImageVersionResources version = null;

    /**
     * Get architecture
     *
     * @return architecture
     */
    public String getArchitecture() {
        return architecture;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    /**
     * Get checksum
     *
     * @return checksum
     */

    public Checksum getChecksum() {
        return checksum;
    }

    public void setChecksum(Checksum checksum) {
        this.checksum = checksum;
    }

    /**
     * Get imageType
     *
     * @return imageType
     */

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Source URI of the image.
     *
     * @return sourceUri
     */

    public String getSourceUri() {
        return sourceUri;
    }

    public void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    /**
     * Get version
     *
     * @return version
     */

    public ImageVersionResources getVersion() {
        return version;
    }

    public void setVersion(ImageVersionResources version) {
        this.version = version;
    }

}
