/*
 * Holds the metadata of a VM snapshot resource: its kind, name, owner, parent VM, spec version and
 * UUID, each bound to a snake_case JSON key. Most fields can be set by a plain setter or by a
 * chaining call that returns the same instance; kind has only a setter. Unknown JSON keys are
 * ignored on reading.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The VM snapshot resource metadata specification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VmSnapshotMetadata {

    /**
     * Defaults to vm_snapshot, so a new instance already carries this kind; JSON input or setKind
     * can overwrite it, with no check of the value.
     */
    @JsonProperty("kind")
    private String kind = "vm_snapshot";

    @JsonProperty("name")
    private String name = null;

    @JsonProperty("owner_reference")
    private UserReference owner_reference = null;

    @JsonProperty("parent_reference")
    private VmReference parent_reference = null;

    /**
     * Boxed, so null means no spec version has been set.
     */
    @JsonProperty("spec_version")
    private Integer spec_version = null;

    @JsonProperty("uuid")
    private String uuid = null;

    public String getKind() {
        return kind;
    }

    public VmSnapshotMetadata name(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VmSnapshotMetadata ownerReference(UserReference ownerReference) {
        this.owner_reference = ownerReference;
        return this;
    }

    public UserReference getOwner_reference() {
        return owner_reference;
    }

    public void setOwner_reference(UserReference owner_reference) {
        this.owner_reference = owner_reference;
    }

    public VmReference getParent_reference() {
        return parent_reference;
    }

    public void setParent_reference(VmReference parent_reference) {
        this.parent_reference = parent_reference;
    }

    public Integer getSpec_version() {
        return spec_version;
    }

    public void setSpec_version(Integer spec_version) {
        this.spec_version = spec_version;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Chaining form of setParent_reference; e.g. new
     * VmSnapshotMetadata().name(n).parentReference(vm).uuid(id) sets three fields in one
     * expression.
     */
    public VmSnapshotMetadata parentReference(VmReference parentReference) {
        this.parent_reference = parentReference;
        return this;
    }

    public VmSnapshotMetadata specVersion(Integer specVersion) {
        this.spec_version = specVersion;
        return this;
    }

    public VmSnapshotMetadata uuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    public String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Does not read this object's fields; it only reformats its argument, returning the text
        // null when given null.
        return o.toString().replace("\n", "\n    ");
    }

}
