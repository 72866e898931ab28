/*
 * Holds the JSON answer for one VM snapshot in two nested parts that Jackson fills by their
 * snake_case keys: Spec for what was asked and Status for what the server reports. Unknown keys
 * are skipped at every level, so extra fields in the answer do not fail the read. Every field
 * starts as null and stays null when its key is missing, so callers must null-check spec, status
 * and both lists before use; no getter supplies a default.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer of GET vm_snapshots/{uuid}: the snapshot's spec and status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VmSnapshotIntentResponse {

    /**
     * Null when the answer has no "spec" key; the status can still be present on its own.
     */
    @JsonProperty("spec")
    private Spec spec = null;

    @JsonProperty("status")
    private Status status = null;

    public Spec getSpec() {
        return spec;
    }

    public void setSpec(Spec spec) {
        this.spec = spec;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * The snapshot as requested: its name and snapshot type (APPLICATION_CONSISTENT or
     * CRASH_CONSISTENT).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Spec {
        @JsonProperty("name")
        private String name = null;

        /**
         * Kept apart from Status.snapshot_type: this is the type requested, that is the type the
         * server reports, and nothing here checks that they agree.
         */
        @JsonProperty("snapshot_type")
        private String snapshot_type = null;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSnapshot_type() {
            return snapshot_type;
        }

        public void setSnapshot_type(String snapshot_type) {
            this.snapshot_type = snapshot_type;
        }
    }

    /**
     * The snapshot as taken: its state (COMPLETE, ERROR, ...), the type it got, its messages and
     * one file entry per disk.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Status {
        @JsonProperty("state")
        private String state = null;

        @JsonProperty("snapshot_type")
        private String snapshot_type = null;

        /**
         * Null, not empty, when the key is absent; the entries are MessageList objects read as
         * they come.
         */
        @JsonProperty("message_list")
        private List<MessageList> message_list = null;

        /**
         * Filled straight from "snapshot_file_list" in the order the JSON gives.
         */
        @JsonProperty("snapshot_file_list")
        private List<VmSnapshotDefStatusSnapshotFileList> snapshot_file_list = null;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getSnapshot_type() {
            return snapshot_type;
        }

        public void setSnapshot_type(String snapshot_type) {
            this.snapshot_type = snapshot_type;
        }

        public List<MessageList> getMessage_list() {
            return message_list;
        }

        public void setMessage_list(List<MessageList> message_list) {
            this.message_list = message_list;
        }

        public List<VmSnapshotDefStatusSnapshotFileList> getSnapshot_file_list() {
            return snapshot_file_list;
        }

        public void setSnapshot_file_list(List<VmSnapshotDefStatusSnapshotFileList> snapshot_file_list) {
            this.snapshot_file_list = snapshot_file_list;
        }
    }
}
