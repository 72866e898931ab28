/*
 * Carries one entity UUID, settable through setEntity_uuid or through entityUuid, which returns
 * the same instance so calls can be chained.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

public class VmSnapshotResources {
    private String entity_uuid = null;

    public String getEntity_uuid() {
        return entity_uuid;
    }

    public void setEntity_uuid(String entity_uuid) {
        this.entity_uuid = entity_uuid;
    }

    public VmSnapshotResources entityUuid(String entityUuid) {
        this.entity_uuid = entityUuid;
        return this;
    }
}
