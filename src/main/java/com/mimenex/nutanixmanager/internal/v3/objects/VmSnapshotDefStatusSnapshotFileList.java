/*
 * Pairs a file path with its snapshot file path, both bound to snake_case JSON keys. Values can be
 * set by plain setters or by filePath and snapshotFilePath, which return the same instance for
 * chaining. equals, hashCode and toString all use exactly these two fields.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VmSnapshotDefStatusSnapshotFileList {
    @JsonProperty("file_path")
    private String file_path = null;

    @JsonProperty("snapshot_file_path")
    private String snapshot_file_path = null;

    /**
     * Sets file_path and returns this, e.g. new
     * VmSnapshotDefStatusSnapshotFileList().filePath(a).snapshotFilePath(b) fills both in one
     * expression.
     */
    public VmSnapshotDefStatusSnapshotFileList filePath(String filePath) {
        this.file_path = filePath;
        return this;
    }

    /**
     * Get file_path
     *
     * @return file_path
     **/
    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public VmSnapshotDefStatusSnapshotFileList snapshotFilePath(String snapshotFilePath) {
        this.snapshot_file_path = snapshotFilePath;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass never equals an instance of this
        // class, even with the same paths.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VmSnapshotDefStatusSnapshotFileList vmSnapshotDefStatusSnapshotFileList = (VmSnapshotDefStatusSnapshotFileList) o;
        // Objects.equals treats two null paths as equal, so two fresh instances compare equal.
        return Objects.equals(this.file_path, vmSnapshotDefStatusSnapshotFileList.file_path) &&
                Objects.equals(this.snapshot_file_path, vmSnapshotDefStatusSnapshotFileList.snapshot_file_path);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields used by equals, so equal objects get equal hash codes.
        return Objects.hash(file_path, snapshot_file_path);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VmSnapshotDefStatusSnapshotFileList {\n");

        sb.append("    filePath: ").append(toIndentedString(file_path)).append("\n");
        sb.append("    snapshotFilePath: ").append(toIndentedString(snapshot_file_path)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    public String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // For example the value a\nb comes out as a, newline, four spaces, b; a value without
        // newlines is returned unchanged.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Get `snapshot_file_path`
     *
     * @return `snapshot_file_path`
     **/
    public String getSnapshot_file_path() {
        return snapshot_file_path;
    }

    public void setSnapshot_file_path(String snapshot_file_path) {
        this.snapshot_file_path = snapshot_file_path;
    }
}
