/*
 * Abstract base for a handle on one VM. Subclasses supply the disk, NIC, boot device, optical
 * drive, power, configuration and deletion operations, each declared to throw NutanixException. It
 * nests NicDesc, a read-only view of one NIC, and Status, a power status carrying an int code. The
 * class's only concrete method is addDisk without an index, which forwards to the indexed abstract
 * form.
 */
package com.mimenex.nutanixmanager;

import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;

import java.util.List;

public abstract class NutanixVm {

    public interface NicDesc {
        String getNetwork();
        String getMAC();
        String getIP();
        String getAdapterType();
    }

    public enum Status
    {
        INVALID(-1),
        ON(0),
        OFF(1);

        private int val;

        Status(int val) {
            this.val = val;
        }

        /**
         * An instance method, so it is called on an existing constant, for example
         * ON.fromValue(1), which gives OFF. Here 0 gives ON, 1 gives OFF and every other value,
         * including -1, gives INVALID, so toValue and fromValue round-trip for all three
         * constants.
         */
        public Status fromValue(int value) {
            switch (value)
            {
                case 0: return ON;
                case 1: return OFF;
            }
            return INVALID;
        }

        public int toValue() {
            return this.val;
        }
    }

    /**
     * Passes a null index to the abstract addDisk; because it is final, subclasses cannot change
     * this forwarding.
     */
    public final boolean addDisk(String containerName, Long size, String diskController, String clusterUuid) throws NutanixException{
        return addDisk(containerName, size, diskController, null, clusterUuid);
    };

    public abstract boolean addDisk(String containerName, Long size, String diskController,Integer index, String clusterUuid) throws NutanixException;

    public  abstract boolean setBootDevice(String bus, Integer index, String bootOption, String hostUuid, String clusterId)  throws NutanixException;

    public  abstract boolean start() throws NutanixException;

    public  abstract boolean stop() throws NutanixException;

    public abstract NicDesc[] getNics() throws NutanixException;

    public  abstract boolean setOpticalDrive(String imgUuid, String imageName, String nutanixClusterUuid) throws NutanixException;

    public  abstract  boolean addNic(String networkName, String mac, String model, int retries)  throws NutanixException;

    public abstract Status getStatus()  throws NutanixException;

    public abstract String getName()  throws NutanixException;

    public abstract String getUuid() throws NutanixException;

    public abstract boolean setConfiguration(String key, String value)  throws NutanixException;

    public abstract String getConfiguration(String key)  throws NutanixException;

    public abstract void refresh()  throws NutanixException;

    public abstract boolean detachDisks(List<Vm_disk> disks)  throws NutanixException;

    public abstract boolean deleteVm(String vmUuid)  throws NutanixException;

    public abstract List<Vm_disk> getDisks() throws  NutanixException;
}
