/*
 * Holds the parameters of a changed-regions request: a snapshot file path, a reference snapshot
 * file path and an offset range. Each field has both a fluent setter that returns this and a plain
 * bean setter, and both kinds write the same state. equals, hashCode and toString use all four
 * fields. Unlike ChangedRegions, it carries no Jackson annotations.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import java.util.Objects;

public class ChangedRegionsQuery {
  /**
   * Stays null until a caller sets it, so an unset end is carried as null rather than as a number.
   */
  private Long end_offset = null;

  private String reference_snapshot_file_path = null;

  private String snapshot_file_path = null;

  /**
   * The only field with a non-null default, so a fresh query starts at offset 0; passing null to
   * either setter clears it.
   */
  private Long start_offset = 0L;

  public ChangedRegionsQuery end_offset(Long end_offset) {
    this.end_offset = end_offset;
    return this;
  }

  public ChangedRegionsQuery reference_snapshot_file_path(String reference_snapshot_file_path) {
    this.reference_snapshot_file_path = reference_snapshot_file_path;
    return this;
  }

  public ChangedRegionsQuery snapshot_file_path(String snapshot_file_path) {
    this.snapshot_file_path = snapshot_file_path;
    return this;
  }

  public ChangedRegionsQuery start_offset(Long start_offset) {
    this.start_offset = start_offset;
    return this;
  }

  /**
   * Get end_offset
   *
   * @return end_offset
   */

  public Long getEnd_offset() {
    return end_offset;
  }

  public void setEnd_offset(Long end_offset) {
    this.end_offset = end_offset;
  }

  /**
   * Get reference_snapshot_file_path
   *
   * @return reference_snapshot_file_path
   */

  public String getReference_snapshot_file_path() {
    return reference_snapshot_file_path;
  }

  public void setReference_snapshot_file_path(String reference_snapshot_file_path) {
    this.reference_snapshot_file_path = reference_snapshot_file_path;
  }

  /**
   * Get snapshot_file_path
   *
   * @return snapshot_file_path
   */

  public String getSnapshot_file_path() {
    return snapshot_file_path;
  }

  public void setSnapshot_file_path(String snapshot_file_path) {
    this.snapshot_file_path = snapshot_file_path;
  }

  /**
   * Get start_offset
   *
   * @return start_offset
   */

  public Long getStart_offset() {
    return start_offset;
  }

  public void setStart_offset(Long start_offset) {
    this.start_offset = start_offset;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChangedRegionsQuery changedRegionsQuery = (ChangedRegionsQuery) o;
    // Two queries are equal only when all four fields match, with nulls compared safely by
    // Objects.equals.
    return Objects.equals(this.end_offset, changedRegionsQuery.end_offset)
        && Objects.equals(this.reference_snapshot_file_path, changedRegionsQuery.reference_snapshot_file_path)
        && Objects.equals(this.snapshot_file_path, changedRegionsQuery.snapshot_file_path)
        && Objects.equals(this.start_offset, changedRegionsQuery.start_offset);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal queries hash alike.
    return Objects.hash(end_offset, reference_snapshot_file_path, snapshot_file_path, start_offset);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChangedRegionsQuery {\n");

    sb.append("    end_offset: ").append(toIndentedString(end_offset)).append("\n");
    sb.append("    reference_snapshot_file_path: ").append(toIndentedString(reference_snapshot_file_path)).append("\n");
    sb.append("    snapshot_file_path: ").append(toIndentedString(snapshot_file_path)).append("\n");
    sb.append("    start_offset: ").append(toIndentedString(start_offset)).append("\n");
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
    // Adds four spaces after each newline, so a two-line value "x\ny" prints as "x\n    y" inside
    // the block.
    return o.toString().replace("\n", "\n    ");
  }

}
