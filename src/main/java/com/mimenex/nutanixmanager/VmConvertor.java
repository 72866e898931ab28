/*
 * Builds a v2 Vm from either a v3 VM intent object or a v1 VM object. convert reads the status
 * block of a v3 response and the spec block of any other intent input, copying memory, CPU, power,
 * disks and NICs through convert2Info and convert2VmNicInfo. It then takes uuid and name from the
 * metadata. convertToV2Vm copies a smaller set of v1 fields.
 */
package com.mimenex.nutanixmanager;

import com.mimenex.nutanixmanager.internal.v1.objects.VM_V1;
import com.mimenex.nutanixmanager.internal.v2.objects.Affinity;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_address;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v3.objects.CommonMetadataResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.VMIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.VM_Nic_V3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmDefStatus;
import com.mimenex.nutanixmanager.internal.v3.objects.VmDiskV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponseV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmSpec;

import java.util.ArrayList;
import java.util.List;

public class VmConvertor {
	
	public <T extends VMIntentInput> Vm convert(T resp) {
		
		Vm vm = new Vm();
		if (resp != null) {
			// Metadata is read before branching, so uuid and name are copied in both branches; a
			// null resp returns an empty Vm, not null.
			CommonMetadataResponse meta = resp.getMetadata();
			// Responses are read from status, which also supplies host affinity; any other
			// non-null input takes the spec branch, because every T is a VMIntentInput.
			if (resp instanceof VmIntentResponseV3) {
				VmDefStatus status = ((VmIntentResponseV3) resp).getStatus();
				if (status != null) {
					vm.setDescription(status.getDescription());
					if (status.getResources() != null) {
						// Memory size, vCPUs per socket and socket count must be non-null, because
						// intValue is called on each; sockets become num_vcpus and vCPUs per
						// socket become num_cores_per_vcpu.
						vm.setMemory_mb(status.getResources().getMemorySizeMib().intValue());
						vm.setNum_cores_per_vcpu(status.getResources().getNumVcpusPerSocket().intValue());
						vm.setNum_vcpus(status.getResources().getNumSockets().intValue());
						vm.setPower_state(status.getResources().getPowerState());
						vm.setVm_disk_info(convert2Info(status.getResources().getDiskList()));
						vm.setVm_nics(convert2VmNicInfo(status.getResources().getNicList()));
						
						// A host reference with a uuid becomes an AFFINITY policy naming only that
						// host; the spec branch sets no affinity.
						if (null != status.getResources().getHostReference()) {
							if (null != status.getResources().getHostReference().getUuid()) {
								Affinity hostAff = new Affinity();
								List<String> ids = new ArrayList<String>();
								ids.add(status.getResources().getHostReference().getUuid());
								hostAff.setHost_uuids(ids);
								hostAff.setPolicy("AFFINITY");
								vm.setAffinity(hostAff);
							}
						}
						
					}
				}
			} else if (resp instanceof VMIntentInput) {
				VmSpec spec = resp.getSpec();
				if (null != spec) {
					vm.setDescription(spec.getDescription());
					if (spec.getResources() != null) {
						vm.setMemory_mb(spec.getResources().getMemorySizeMib().intValue());
						vm.setNum_cores_per_vcpu(spec.getResources().getNumVcpusPerSocket().intValue());
						vm.setNum_vcpus(spec.getResources().getNumSockets().intValue());
						vm.setPower_state(spec.getResources().getPowerState());
						vm.setVm_disk_info(convert2Info(spec.getResources().getDiskList()));
						vm.setVm_nics(convert2VmNicInfo(spec.getResources().getNicList()));
					}
				}
			}
			
			if (meta != null) {
				vm.setUuid(meta.getUuid());
				vm.setName(meta.getName());
			}
		}

		return vm;
		
	}
	
	/**
	 * Null or empty input gives an empty list; each disk yields one Vm_disk whose Disk_address
	 * carries the disk's uuid.
	 */
	public List<Vm_disk> convert2Info(List<VmDiskV3> disks) {
		List<Vm_disk> diskInfos = new ArrayList<Vm_disk>();
		if (disks != null && disks.size() > 0) {
			disks.stream().forEach(d -> {
				Vm_disk vd = new Vm_disk();
				Disk_address da = new Disk_address();
				// A missing size becomes 0.
				vd.setSize(d.getDiskSizeBytes() != null ? d.getDiskSizeBytes().longValue() : 0);
				
				da.setVmdisk_uuid(d.getUuid());
				if (d.getDeviceProperties() != null) {
					// Without a disk address, the bus is "unknown" and no device index is set. The
					// CDROM test ignores case, and a match sets is_cdrom on the disk as well as on
					// its address.
					da.setDevice_bus(null != d.getDeviceProperties().getDiskAddress() ? d.getDeviceProperties().getDiskAddress().getAdapterType() : "unknown");
					da.setIs_cdrom("CDROM".equalsIgnoreCase(d.getDeviceProperties().getDeviceType()));
					if (da.isIs_cdrom()) {
						vd.setIs_cdrom(true);
					}
				    
					if (d.getDeviceProperties().getDiskAddress() != null) {
						// Reached only when a disk address is present, and that address's device
						// index must then be non-null.
						da.setDevice_index(null != d.getDeviceProperties().getDiskAddress() ? d.getDeviceProperties().getDiskAddress().getDeviceIndex().intValue() : -1L);
					}
				}
				
				vd.setDisk_address(da);
				diskInfos.add(vd);
			});
			
		}
		return diskInfos;
	}
	
	/**
	 * Null or empty input gives an empty list. Only the first IP of each NIC is carried over, and
	 * request_ip is set only then. The subnet's uuid is stored as network_uuid.
	 */
	private List<Vm_nic> convert2VmNicInfo(List<VM_Nic_V3> ns) {
		List<Vm_nic> nics = new ArrayList<Vm_nic>();
		if (ns != null && ns.size() > 0) {
			ns.stream().forEach(n -> {
				Vm_nic vn = new Vm_nic();
				vn.setAdapter_type(n.getNicType());
				vn.setMac_address(n.getMacAddress());
				// getSubnetRef must be non-null for every NIC, or the stream throws
				// NullPointerException.
				vn.setNetwork_uuid(n.getSubnetRef().getUuid());
				vn.setModel(n.getModel());
				if (n.getIpAddresses() != null && n.getIpAddresses().size() > 0) {
					vn.setRequested_ip_address(n.getIpAddresses().get(0).getIpAddress());
					vn.setRequest_ip(true);
				}
				nics.add(vn);
			});
			
		}
		return nics;
	}

	/**
	 * Returns null for null input, unlike convert. Bytes become MiB by dividing twice by 1024, so
	 * 4294967296 bytes gives 4096.
	 */
	public Vm convertToV2Vm(VM_V1 vm) {
		Vm vmResponse = null;
		
		if (null != vm) {
			vmResponse = new Vm();
			vmResponse.setUuid(vm.getUuid());
			vmResponse.setName(vm.getVmName());
			vmResponse.setHost_uuid(vm.getHostUuid());
			vmResponse.setMemory_mb(vm.getMemoryCapacityInBytes() / 1024 / 1024);
			vmResponse.setPower_state(vm.getPowerState());
		}
		
		return vmResponse;
	}
	
}
