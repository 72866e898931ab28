/*
 * Holds the Jackson-mapped answer to a changed-regions request: the total file size, an optional
 * offset to continue from, and the list of Region entries. Jackson builds it through the annotated
 * constructor, which needs both file_size and region_list, and then fills next_offset from its
 * field annotation. The fluent setters return this so calls can be chained. equals, hashCode and
 * toString all cover the same three fields.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangedRegions {
    @JsonProperty("file_size")
    private Long file_size = null;

    /**
     * Not a constructor parameter, so Jackson sets it only after construction, and it stays null
     * when the response carries no next_offset key.
     */
    @JsonProperty("next_offset")
    private Long next_offset = null;

    /**
     * The one constructor always assigns region_list, so this empty default is always replaced by
     * the list Jackson passes in.
     */
    @JsonProperty("region_list")
    private List<Region> region_list = new ArrayList<Region>();

    public ChangedRegions file_size(Long file_size) {
        this.file_size = file_size;
        return this;
    }

    public ChangedRegions next_offset(Long next_offset) {
        this.next_offset = next_offset;
        return this;
    }

    public ChangedRegions region_list(List<Region> region_list) {
        this.region_list = region_list;
        return this;
    }

    /**
     * Jackson fails the read if either required key is missing from the JSON; the primitive long
     * argument is boxed into the Long field.
     */
    @JsonCreator
    public ChangedRegions(@JsonProperty(required = true, value = "file_size") long file_size,
            @JsonProperty(required = true, value = "region_list") List<Region> region_list) {
        this.file_size = file_size;
        this.region_list = region_list;
    }

    public Long getFile_size() {
        return file_size;
    }

    public void setFile_size(Long file_size) {
        this.file_size = file_size;
    }

    /**
     * Get next_offset
     *
     * @return next_offset
     */

    public Long getNext_offset() {
        return next_offset;
    }

    public void setNext_offset(Long next_offset) {
        this.next_offset = next_offset;
    }

    /**
     * Get region_list
     *
     * @return region_list
     */

    public List<Region> getRegion_list() {
        return region_list;
    }

    public void setRegion_list(List<Region> region_list) {
        this.region_list = region_list;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChangedRegions changedRegions = (ChangedRegions) o;
        // Compares all three fields null-safely; region lists match only with equal elements in
        // the same order, as List.equals and Region.equals decide.
        return Objects.equals(this.file_size, changedRegions.file_size)
                && Objects.equals(this.next_offset, changedRegions.next_offset)
                && Objects.equals(this.region_list, changedRegions.region_list);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects share a hash code.
        return Objects.hash(file_size, next_offset, region_list);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ChangedRegions {\n");

        sb.append("    file_size: ").append(toIndentedString(file_size)).append("\n");
        sb.append("    next_offset: ").append(toIndentedString(next_offset)).append("\n");
        sb.append("    region_list: ").append(toIndentedString(region_list)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    public String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents every line after the first, so "a\nb" becomes "a\n    b" and a nested multi-line
        // value lines up under its field label.
        return o.toString().replace("\n", "\n    ");
    }

}
