/*
 * Wraps one NutanixManager connection and offers cluster tasks on top of it: listing and creating
 * networks, storage containers and images, uploading ISO files, creating VMs and returning
 * NutanixVm handles. Nearly every operation first asks nm.isPrismCentral() and then takes either a
 * direct-cluster path with v2 calls or a Prism Central path with v3 and v08 calls, converting v3
 * answers into v2 shapes where callers expect them. Prism Central changes return task ids that are
 * waited on with waitTaskV2, where "FAILED" or an empty result counts as failure and any other
 * result counts as success or as a new uuid. The handles from getVm and getVmV3 cache a VM
 * snapshot when they are built and act on it until refresh is called. Manager errors
 * (ResponseException) become a NutanixException named after the matching ErrorType, and other
 * exceptions become a fixed code string. Every method that reaches nm needs an instance from the
 * connecting constructor, because the no-argument one leaves nm null.
 */
package com.mimenex.nutanixmanager;

import com.mimenex.nutanixmanager.internal.v08.objects.DiskInfoV08;
import com.mimenex.nutanixmanager.internal.v2.objects.Affinity;
import com.mimenex.nutanixmanager.internal.v2.objects.Boot;
import com.mimenex.nutanixmanager.internal.v2.objects.Clone_config;
import com.mimenex.nutanixmanager.internal.v2.objects.ClusterDTO;
import com.mimenex.nutanixmanager.internal.v2.objects.Create_config;
import com.mimenex.nutanixmanager.internal.v2.objects.DhcpOptions;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_address;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_addressV2;
import com.mimenex.nutanixmanager.internal.v2.objects.HostInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.IpConfig;
import com.mimenex.nutanixmanager.internal.v2.objects.NetworkConfig;
import com.mimenex.nutanixmanager.internal.v2.objects.RackableUnits;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_diskV2;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v2.params.ImageInfo;
import com.mimenex.nutanixmanager.internal.v2.params.ImageSpec;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAttachDisks;
import com.mimenex.nutanixmanager.internal.v3.objects.ClusterIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.ClusterReference;
import com.mimenex.nutanixmanager.internal.v3.objects.CommonMetadataResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.DiskAddressV3;
import com.mimenex.nutanixmanager.internal.v3.objects.IPAddressV3;
import com.mimenex.nutanixmanager.internal.v3.objects.Image;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentResponseList;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageResources;
import com.mimenex.nutanixmanager.internal.v3.objects.Network;
import com.mimenex.nutanixmanager.internal.v3.objects.NetworkResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.Reference;
import com.mimenex.nutanixmanager.internal.v3.objects.SubnetRefV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VMIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.VM_Nic_V3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmBootConfig;
import com.mimenex.nutanixmanager.internal.v3.objects.VmBootDevice;
import com.mimenex.nutanixmanager.internal.v3.objects.VmDefStatus;
import com.mimenex.nutanixmanager.internal.v3.objects.VmDiskDeviceProperties;
import com.mimenex.nutanixmanager.internal.v3.objects.VmDiskV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponseV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmPowerStateMechanism;
import com.mimenex.nutanixmanager.internal.v3.objects.VmResources;
import com.mimenex.nutanixmanager.internal.v3.objects.VmSpec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Holds one manager connection (nm) and one VmConvertor, which are shared by all methods here and
 * by the VM handles and model objects this class returns.
 */
public class NutanixInstance {
    private final static Logger logger = Logger.getLogger(NutanixInstance.class);
    /**
     * Connection used by nearly every operation. It stays null with the no-argument constructor,
     * after a swallowed SOAP fault, or when the factory returns null.
     */
    private NutanixManager nm = null;
    /**
     * Converts v3 VM responses into v2 Vm objects. Only the connecting constructor creates it, so
     * the Prism Central paths of getVm, getVmV3 and listVms need that constructor.
     */
    private VmConvertor vmConvertor = null;
    /**
     * Filter field name sent together with a cluster uuid to the manager's filtered list calls for
     * containers and hosts.
     */
    private static final String CLUSTER_UUID = "cluster_uuid";
    /**
     * Compared with the lowercased model name of the first rackable unit. A match makes the three
     * version helpers report no usable version.
     */
    private static final String COMMUNITY_EDITION = "communityedition";
   
    /**
     * Outcome code of the constructor: 1 while connecting, 0 once a manager was returned, 2 for a
     * SOAP fault whose message contains Server.userException, 3 for an invalid login, 4 for any
     * other failure. It stays at 1 when connect returns null, or when a SOAP fault lacks that
     * text.
     */
    private int connected;
    /**
     * Leaves nm and vmConvertor null. Only the factory helpers that never touch them, such as
     * newVMDiskDef or newVMNicDef, work on such an instance.
     */
    public NutanixInstance() {
    }

    /**
     * Connects through NutanixManagerFactory and records the outcome in connected. A
     * SOAPFaultException is logged and swallowed, which leaves an object whose nm is null. An
     * InvalidLoginException is thrown again as a new one carrying only the message. Any other
     * exception is rethrown unchanged.
     */
    public NutanixInstance(String server, final String userName, final String password, final String protocol, final Integer Port)
                             throws InvalidLoginException, Exception {
    	vmConvertor = new VmConvertor();
        try {            
            // Set before connecting, so a connect that returns null without an exception leaves
            // the code at 1 rather than 0.
            setConnected(1);          
            nm = NutanixManagerFactory.connect(server, protocol, Port, userName, password);
            if (nm != null) {                
                setConnected(0);
            }
        } catch (Exception e) {
            // Only a fault whose localized message contains Server.userException sets code 2.
            // Other SOAP faults change nothing, and they are not rethrown either.
            if (e instanceof SOAPFaultException) {
                SOAPFaultException fault = (SOAPFaultException) e;
                if (fault.getLocalizedMessage().contains("Server.userException")) {
                    logger.error("Throwing SOAPFaultException while creating object... ");
                    setConnected(2);
                }

            } else if (e instanceof InvalidLoginException) {
                setConnected(3);
                logger.error("Throwing InvalidLoginException while creating object... ");
                // The new exception keeps the message of the caught one but not its cause or stack
                // trace.
                throw new InvalidLoginException(e.getMessage());
            } else {
                logger.error(e.toString());
                logger.error("Throwing Exception while creating object... ");
                setConnected(4);
                throw e;
            }
        }
    }

    public NutanixManager getNutanixManager() {
        return this.nm;
    }

    public void setConnected(final int iconnected) {
        this.connected = iconnected;
    }

    /**
     * Returns the numeric code set above rather than a boolean; 0 means a manager was obtained.
     */
    public int isConnected() {
        return this.connected;
    }
    
    // for pc
	public boolean isRegisteredToPC() {
        return nm.isRegisteredToPC();
    }

    /**
     * Disconnects nm. Every failure, including a null nm, is caught and logged here, so a failed
     * disconnect does not reach the caller even though Exception is declared.
     */
    public void close()
                     throws Exception {
        logger.info("Disconnecting from the AHV Server.");
        try {
        	nm.disconnect();
        } catch (Exception e) {
            // A SOAP fault whose fault code contains ServerFaultCode gets an extra log line. Every
            // failure then gets the generic log line and is swallowed.
            if ((e instanceof SOAPFaultException)) {
                SOAPFaultException se = (SOAPFaultException) e;
                if (se.getFault().getFaultCode().contains("ServerFaultCode")) {
                    logger.error("Caught ServerFaultCode fault while disconnecting");
                }
            }
            logger.error("Throwing Exception while disconnecting... ");
        }
    }

    /**
     * Read view of one VM's disks grouped by kind, built by describeVmDisks. The setOpticalDrive
     * methods use only the CD-ROM group, to detach existing CD-ROMs before mounting an image.
     */
    private interface VmDisksDesc {
        public List<Vm_disk> getCDRoms();

        public List<Vm_disk> getIDEDisks();

        public List<Vm_disk> getSCSIDisks();

        public List<Vm_disk> getSATADisks();
        
        public List<Vm_disk> getPCIDisks();
    }

    /**
     * Sorts a VM's disks into five buckets. A disk flagged as a CD-ROM goes to cdroms whatever its
     * bus. Other disks are placed by device bus, compared in upper case, so "scsi" and "SCSI" land
     * together. A disk without an address or with an unknown bus is logged and left out of every
     * bucket. A null list yields five empty lists.
     */
    private VmDisksDesc describeVmDisks(final List<Vm_disk> disks) {
        final List<Vm_disk> cdroms = new ArrayList<Vm_disk>();
        final List<Vm_disk> idedisks = new ArrayList<Vm_disk>();
        final List<Vm_disk> scsidisks = new ArrayList<Vm_disk>();
        final List<Vm_disk> pcidisks = new ArrayList<Vm_disk>();
        final List<Vm_disk> satadisks = new ArrayList<Vm_disk>();
        if (disks != null) {
            for (Vm_disk di : disks) {
                // The CD-ROM flag is tested before the bus, so a CD-ROM on IDE ends up in cdroms
                // and not in idedisks.
                if (di.isIs_cdrom()) {
                    cdroms.add(di);
                } else {
                    if (di.getDisk_address() != null) {
                        switch (di.getDisk_address().getDevice_bus().toUpperCase()) {
                            case "IDE":
                                idedisks.add(di);
                                break;
                            case "SCSI":
                                scsidisks.add(di);
                                break;
                            case "SATA":
                                satadisks.add(di);
                                break;
                            case "PCI":
                                pcidisks.add(di);
                                break;
                            default:
                                logger.error("Invalid device bus: " + di.getDisk_address().getDevice_bus());
                                break;
                        }
                    } else {
                        logger.error("Invalid disk spec, empty address.");
                    }
                }
            }
        }
        // Each bucket is put into Vm_disk's own compareTo order, so the result does not depend on
        // the order in which the server listed the disks.
        Collections.sort(cdroms);
        Collections.sort(idedisks);
        Collections.sort(scsidisks);
        Collections.sort(satadisks);
        Collections.sort(pcidisks);
        // The same mutable lists are returned, not copies.
        return new VmDisksDesc() {
            @Override
            public List<Vm_disk> getCDRoms() {
                return cdroms;
            }

            @Override
            public List<Vm_disk> getIDEDisks() {
                return idedisks;
            }

            @Override
            public List<Vm_disk> getSCSIDisks() {
                return scsidisks;
            }

            @Override
            public List<Vm_disk> getSATADisks() {
                return satadisks;
            }
            
            @Override
            public List<Vm_disk> getPCIDisks() {
				return pcidisks;
            	
            }
        };
    }

    /**
     * Returns only the container names, in list order, taken from searchStorageExists. A null or
     * empty list gives an empty array, and failures surface as the NutanixException thrown there.
     */
    public String[] getStoragedata(String ClusterUuid)
                                                      throws NutanixException {

        List<String> res = new ArrayList<String>();       
        List<Storage_container> containers;
        containers = searchStorageExists(ClusterUuid);
        if (containers != null && containers.size() > 0) {
            containers.stream().forEach((Storage_container con) -> {
                logger.debug("Listing container: " + con.getName() + " " + con.getStorage_container_uuid() + " " + con.getMax_capacity());
                res.add(con.getName());
            });
        }
        return res.toArray(new String[res.size()]);
    }

    /**
     * Returns network names. On a cluster it lists every v2 network and ignores ClusterUuid. On
     * Prism Central it converts the v3 list with convertToV2Network, which keeps only networks of
     * ClusterUuid, so a blank ClusterUuid there gives an empty array.
     */
    public String[] getNetworks(String ClusterUuid)
                                                   throws NutanixException {
        List<String> res = new ArrayList<String>();
        
        List<NetworkConfig> networks = null;
        try {
        	if(!nm.isPrismCentral()) {
	            networks = nm.getNetworks(); 
        	} else {       	
	            networks = convertToV2Network(nm.getNetworksV3(), ClusterUuid);        		
        	}
            if (networks != null && networks.size() > 0) {
                networks.stream().forEach((NetworkConfig nw) -> {
                    logger.debug("Listing network: " + nw.getName() + " " + nw.getNetwork_type() + " " + nw.getUuid() + " " + nw.getVlan_id());
                    res.add(nw.getName());
                });
            }
        } catch (ResponseException e) {
            logger.error("Failed to get the List of the networks ");
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        } catch (Exception e) {
            logger.error("Failed to get the List of the networks ");
            throw new NutanixException("ERROR_GET_NETWORK", e.getMessage());
            
        }
        return res.toArray(new String[res.size()]);
    }

    /**
     * Returns the containers themselves and may pass on a null list from the manager. On a cluster
     * it returns every container and ignores ClusterUuid. On Prism Central it returns the
     * containers filtered by cluster_uuid.
     */
    public List<Storage_container> searchStorageExists(String ClusterUuid)
                                                                            throws NutanixException {
    	List<Storage_container> containers = null;    	
    	
        try {                 	
        	if(!nm.isPrismCentral()) {
        		containers = nm.getStorageContainers(); 
        	} else {
        		containers = nm.getStorageContainersFilterByClusterId(ClusterUuid , CLUSTER_UUID);
        	}
        	
          return containers;
        } catch (ResponseException e) {
            // Failures are logged only at debug level here, unlike the network lookups, and are
            // then rethrown as NutanixException.
            logger.debug(String.format("Failed to get the list of the Storage containers \n Error =(%s)", e.getErrorMsg()));
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        } catch (Exception e) {
            logger.debug(String.format("Failed to get the list of the Storage containers \n Error =(%s)", e.getMessage()));
            throw new NutanixException("ERROR_INVALID_STORAGE", e.getMessage());
        }
    }

    /**
     * Same platform split as getNetworks, but returns the NetworkConfig list itself, which may be
     * null on the cluster path if the v2 call returns null.
     */
    public List<NetworkConfig> SearchNetworkExists(String ClusterUuid)
                                                      throws NutanixException {
    	List<NetworkConfig> networks = null; 
        try {
        	if(!nm.isPrismCentral()) {
	            networks = nm.getNetworks();
        	} else {       	
	            networks = convertToV2Network(nm.getNetworksV3(), ClusterUuid);
	        }
            return networks;
        } catch (ResponseException e) {
            logger.error("Failed to get the List of the networks ");
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        } catch (Exception e) {
            logger.error("Failed to get the List of the networks ");
            throw new NutanixException("ERROR_GET_NETWORK", e.getMessage());
            
        }
    }

	/**
	 * Scans listVms for the first VM with this uuid and collects the MAC of each of its NICs in
	 * order. BreakException is thrown inside the forEach lambda to leave the stream after the
	 * match, because a lambda body cannot break out of the surrounding loop. No match gives an
	 * empty array.
	 */
	public String[] getMACListForVM(String uuid) {
        ArrayList<String> macs = new ArrayList<String>();
        try {
            this.listVms().stream().forEach((Vm v) -> {
                if (v.getUuid().equals(uuid)) {
                    v.getVm_nics().stream().forEach((Vm_nic nic) -> {
                        macs.add(nic.getMac_address());
                    });
                    // Ends the forEach right after the first match. The empty catch below absorbs
                    // it, so the caller only sees the collected MACs.
                    throw new BreakException();
                }
            });
        } catch (BreakException bx) {
        }
        return macs.toArray(new String[macs.size()]);
    }

    /**
     * Control-flow signal used by getMACListForVM to leave a stream early. It carries no message
     * and is always caught there.
     */
    public class BreakException extends RuntimeException {
		private static final long serialVersionUID = 1L;        
    }

	/**
	 * Maps each VM uuid to the MACs of its NICs. If two listed VMs share a uuid, the later one
	 * overwrites the earlier entry in the HashMap.
	 */
	public Map<String, String[]> getMacsListForAllVm() {
        HashMap<String, String[]> res = new HashMap<String, String[]>();
        this.listVms().stream().forEach((Vm v) -> {
            ArrayList<String> macs = new ArrayList<String>();
            v.getVm_nics().stream().forEach((Vm_nic nic) -> {
                macs.add(nic.getMac_address());
            });
            res.put(v.getUuid(), macs.toArray(new String[macs.size()]));
        });
        return res;
    }
	
	/**
	 * Copies a v3 subnet IP configuration into the v2 IpConfig: gateway, DHCP server IP, subnet
	 * address, pool list, prefix length and DHCP options. Null input gives null. A missing DHCP
	 * server or missing DHCP options leave those v2 fields unset instead of failing.
	 */
	private IpConfig convertToV2IpConfig(com.mimenex.nutanixmanager.internal.v3.objects.IpConfig ipConfig) {
		IpConfig ipInfo = null;
        if (null != ipConfig) {
        	ipInfo = new IpConfig();
        	ipInfo.setDefault_gateway(ipConfig.getDefaultGatewayIp());
        	if(null != ipConfig.getDhcpServerAddress()) {
        		ipInfo.setDhcp_server_address(ipConfig.getDhcpServerAddress().getIp());
        	}
        	ipInfo.setNetwork_address(ipConfig.getSubnetIp());
        	ipInfo.setPool(ipConfig.getPoolList());
        	ipInfo.setPrefix_length(ipConfig.getPrefixLength());
        	if(null != ipConfig.getDhcpOptions() ) {
        		DhcpOptions dhcp = new DhcpOptions();
        		dhcp.setBoot_file_name(ipConfig.getDhcpOptions().getBootFileName());
        		dhcp.setDomain_name(ipConfig.getDhcpOptions().getDomainName());
        		dhcp.setTftp_server_name(ipConfig.getDhcpOptions().getTftpServerName());
        		ipInfo.setDhcp_options(dhcp);        		
        	}            
        }
        return ipInfo;
	}
		
	/**
	 * Returns true only when all of the following hold. The cluster reports rackable units. The
	 * first unit's model name is not the community edition, compared case-insensitively. The
	 * version has 2 to 4 dot-separated parts and is at least 5.10: a major part above 5, or 5 with
	 * a minor part of at least 10. So "5.10.1" and "6.5" pass and "5.9" does not. Any exception,
	 * including a non-numeric part, gives false.
	 */
	public boolean checkClusterVersion() {
		boolean checkVersion = false;
		try {			
			ClusterDTO details = nm.getCluster();
			if(null != details && null != details.getRackableUnits()) {
				if(details.getRackableUnits().size() > 0) {
					logger.error("The version of the Nutanix Server :" + details.getVersion());
					RackableUnits unit = details.getRackableUnits().get(0);					 
					if(null != unit) {
						if(!details.getVersion().isEmpty()
								&& !unit.getModelName().isEmpty()
								&& null != unit.getModelName() && !unit.getModelName().toLowerCase().equals(COMMUNITY_EDITION)
								&& null != details.getVersion()) {
							// Splitting on the escaped dot turns "5.10.1" into [5, 10, 1]. An
							// unescaped "." would be a regex matching every character.
							String[] values = details.getVersion().split("\\.");
							if(values.length > 1 && values.length <= 4 && 
									(Integer.parseInt(values[0]) > 5 || Integer.parseInt(values[0]) == 5 && Integer.parseInt(values[1]) >= 10) ) {
								checkVersion = true;
							}
						}
					}
				}				
			}					
		} catch(Exception e) {
			logger.error("Failed to get the cluster version "  + e.getMessage());
		} 		
	  return checkVersion;
	}

	/**
	 * Converts each v3 VM response with vmConvertor, keeping the input order. Null or empty input
	 * gives an empty list, not null.
	 */
	private List<Vm> convertToVmResponse(List<VmIntentResponseV3> vmResponseV3) {	
		List<Vm> vmResponse = new ArrayList<>();
		if (vmResponseV3 != null) {
            if (vmResponseV3.size() > 0) {
                vmResponseV3.stream().forEach((VmIntentResponseV3 vm) ->
                	vmResponse.add(vmConvertor.convert(vm)));                
            }
        }
		return vmResponse;
		}

	/**
	 * Returns the uuid of a listed network with exactly this name, if there is one. Otherwise it
	 * creates a network on the lowest VLAN id from 1153 to 4094 that no listed network uses; if
	 * every id in that range is taken, targetVlan stays 0. The cluster path returns the v2
	 * create's uuid. The Prism Central path creates on clusterId through v08 and returns its id as
	 * given, even when null or empty.
	 */
	public String createNetwork(String clusterId, String networkName)
                                        throws NutanixException {

        // Collects the VLAN id of every listed network so the search below skips them. A null id
        // can be added too, but it never equals a loop value.
        Set<Integer> vlans = new HashSet<Integer>();
        Integer targetVlan = 0;
        try {
        	List<NetworkConfig> networks = null; 
        	if(!nm.isPrismCentral()) {
	            networks = nm.getNetworks();
        	} else {       	
	            // On Prism Central the v08 listing for clusterId supplies the names and VLAN ids,
	            // so only that cluster's networks are checked and avoided.
	            networks = nm.listNetworksV08(clusterId);
	        }
            for (NetworkConfig n : networks) {
                if (n.getName() != null && n.getName().equals(networkName)) {
                    return n.getUuid();
                } else {
                    vlans.add(n.getVlan_id());
                }
            }
            // Example: with networks already on 1153 and 1154, the loop stops at 1155 and that
            // becomes targetVlan.
            for (int i = 1153; i < 4095; i++) {
                if (vlans.contains(i) == false) {
                    targetVlan = i;
                    break;
                }
            }      
            if(!nm.isPrismCentral()) {
            	// Both branches build the same name-and-VLAN config; only the create call, and
            	// whether a cluster id is passed, differs.
            	NetworkConfig nc = populateNetworkConfig(networkName, targetVlan);
            	return nm.createNetwork(nc);
            } else {            	
                NetworkConfig nc = populateNetworkConfig(networkName, targetVlan);
                String networkId = nm.createNetworkV08(nc, clusterId);
                if(networkId != null && !networkId.isEmpty()) {
                	logger.info(String.format("Successfully created netwrok[ %s ] on cluster[ %s ]", networkName ,clusterId));
                } else {
                	logger.error(String.format("Failed to create netwrok[ %s ] on cluster[ %s ]", networkName ,clusterId));
                }
                return networkId;	        	
        	}
        } catch (ResponseException e) {
            logger.error(String.format("Failed to create network:  %s  \n Error:  %s ", networkName, e.getErrorMsg()));
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        } catch (Exception e) {
            throw new NutanixException("ERROR_CREATE_NETWORK", e.getMessage());
        }
    }

    /**
     * Sets only the name and VLAN id; every other NetworkConfig field keeps its default.
     */
    private NetworkConfig populateNetworkConfig(String networkName, int targetVlan) {
        NetworkConfig nc = new NetworkConfig();
        nc.setName(networkName);
        nc.setVlan_id(targetVlan);
        return nc;
    }

	/**
	 * Creates a VM and returns a handle to it. If a VM named vmName already exists, on clusterId
	 * when one is given, the parentheses-wrapped value of System.currentTimeMillis() is appended
	 * to the name. On a cluster the v2 create returns the uuid directly. On Prism Central the
	 * returned task is waited on and its result is taken as the uuid. Both paths sleep ten seconds
	 * before reading the VM back with getVm or getVmV3. When creation throws, deleteVmTrace tries
	 * to remove whatever was created, and a NutanixException is thrown.
	 */
	public NutanixVm createVm(final String vmName, Integer cpuCount, Integer memorySize, String clusterId,
    		String hostUuid, final String desc, final List<Vm_disk> vmDisks,
            List<Vm_nic> nics)
            		 throws NutanixException {
		logger.info("Start to create vm [ " + vmName + " ] on cluster [ " + clusterId +" ]");
		String vmFinalName = vmName;
		boolean foundVMName = false;
		List<VmIntentResponseV3> vms = null;
		List<VmIntentResponseV3> correctVms = null;
		try {
			vms = nm.getVmsFilterByVmName(vmName);
			// With a cluster id, only VMs whose spec references that cluster count as name
			// clashes. Without one, every VM returned for the name counts.
			if (StringUtil.isNotEmpty(clusterId)) {				
				if (null != vms && vms.size() > 0) {
					correctVms = new ArrayList<VmIntentResponseV3>();
					for (VmIntentResponseV3 vm : vms) {
						if (null != vm.getSpec() && null != vm.getSpec().getClusterReference()) {
							if (clusterId.equals(vm.getSpec().getClusterReference().getUuid())) {
								correctVms.add(vm);
							}
						}
					}					
				}				
			} else {
				correctVms = vms;
			}
		} catch (Exception e) {
			// A failed name lookup is only logged, and creation goes on with the original name.
			logger.error("Failed to get VM." , e);
		}	
		
		if (correctVms != null && correctVms.size() > 0) {
			foundVMName = true;
		}
		if (foundVMName) {
			// The suffix makes the name differ from every existing one found above, and the
			// cleanup branch below looks the VM up by this final name.
			vmFinalName = vmFinalName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
			logger.info("VM name is found. Creating the VM with new name " + vmFinalName);
		}		
		String vmUuid = null;		
		// Affinity pins the VM to hostUuid when one is given. Otherwise it is null and no host
		// affinity is sent.
		Affinity aff = configAffinity(hostUuid, clusterId);
        try {
            final Vm vm = new Vm();
            vm.setName(vmFinalName);
            vm.setDescription(desc);
            vm.setMemory_mb(memorySize);
            // One core per vCPU, so cpuCount is passed straight through as the number of vCPUs.
            vm.setNum_cores_per_vcpu(1L);
            vm.setNum_vcpus(cpuCount);
            vm.setAffinity(aff);
            vm.setVm_disk_info(vmDisks);
            vm.setVm_nics(nics);
            // Version parts such as ["5","20","1"], or null for the community edition, an empty
            // version, missing rackable units or a failed lookup.
            String[] nutanixVersion= getNutanixClusterVersion();
            boolean lowerVersion = true;
            // lowerVersion becomes false only when the major part is above 5, or 5 with a minor part
            // above 15, so "5.16", "5.20.1" and "6.5" qualify but "5.15" does not. A null version
            // keeps the default of true. That covers the community edition and a failed lookup.
            if(nutanixVersion != null && nutanixVersion.length > 1 && nutanixVersion.length <= 4 && (Integer.parseInt(nutanixVersion[0]) > 5 || Integer.parseInt(nutanixVersion[0]) == 5 && Integer.parseInt(nutanixVersion[1]) > 15)) {            	          
            	lowerVersion = false;           	
            }
            vm.setLowerVersion(lowerVersion);
            // The Vm object is complete before this branch because both create calls take the same
            // Vm.
            if (!nm.isPrismCentral()) {
            	vmUuid = nm.createIvmVm_V2(vm);
            	try {
                    // A fixed ten-second wait before the VM is read back. An interrupt is only
                    // logged, and the read-back still follows.
                    Thread.sleep(10 * 1000);
                }catch (InterruptedException e) {
                    logger.error("Exception occurred while sleeping thread!", e);
                }
            	return this.getVm(vmUuid);
            } else {            	
            	// createVmPC returns a task id rather than a VM uuid, so the uuid only becomes
            	// known after waitTaskV2.
            	String taskId = nm.createVmPC(vm, clusterId);
            	if(taskId != null && !taskId.isEmpty()) {                
	                String result = nm.waitTaskV2(taskId);
	                // "FAILED" leaves vmUuid unset. A non-empty result is taken as the new VM's
	                // uuid. A null or empty result falls to the cleanup branch below.
	                if ("FAILED".equals(result)) {
	                    logger.error("Failed to create vm: " + vmUuid);
	                } else if(result != null && !result.isEmpty()) {
	                    vmUuid = result;
	                    if(aff != null && aff.getHost_uuids() != null && aff.getHost_uuids().size() > 0)
	                    	logger.info("Successfully created vm [ " + vmUuid + " ] on host [ " + aff.getHost_uuids().get(0) + " ].");
	                    else
	                    	logger.info("Successfully created vm [ " + vmUuid + " ].");
	                } else {
	                	logger.error("Failed to get task details when creating vm: " + vmName +". Try to delete it" );	                	
	                	// Without task details it is unclear whether the VM exists, so every VM
	                	// now carrying vmFinalName is deleted on the cluster its spec references.
	                	List<VmIntentResponseV3> vmList = nm.getVmsFilterByVmName(vmFinalName);
	                	if(vmList != null && vmList.size() > 0) {
	                		for(VmIntentResponseV3 vmres:vmList){            		
		            			if(vmres.getMetadata().getUuid() != null  && !vmres.getMetadata().getUuid().isEmpty()) {
		            				if(vmres.getSpec().getClusterReference() != null) {
		            					try {
		            						// Each delete error is ignored so that the loop still
		            						// reaches every remaining match.
		            						nm.deleteV3Vm(vmres.getMetadata().getUuid(), vmres.getSpec().getClusterReference().getUuid());
		            					} catch(Exception e) {
		            					} 		            				
		            				}
		            			}            		
	                		}
	                		logger.error("Successfully deleted vm(s): " +  vmName +"");
	                	}	                	
	                }              		            		
        		} else {
        			logger.error("Failed to create Vm: "+ vmUuid + ". Since the task(updateVmV08) uuid returned is null.");
        		}
            	try {
                    Thread.sleep(10 * 1000);
                }catch (InterruptedException e) {
                    logger.error("Exception occurred while sleeping thread!", e);
                }
            	return this.getVmV3(vmUuid);            	
        	}
        } catch (ResponseException e) {
        	// vmUuid is set only once a create call has returned a uuid, so a failure before that
        	// point deletes nothing.
        	deleteVmTrace(vmUuid, vmName, clusterId, 10);            
            logger.error(String.format("Failed to create a vm with VmName =%s \n Error =(%s)", vmName, e.getErrorMsg()));
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        } catch (Exception e) {
        	deleteVmTrace(vmUuid, vmName, clusterId, 10);
            logger.error(String.format("Failed to create a vm with VmName =%s \n Error =(%s)", vmName, e.getMessage()));
            throw new NutanixException("ERROR_CREATE_VM", e.getMessage());
        }
    }
     
	/**
	 * Deletes a VM left behind by a failed create, and does nothing when vmUuid is null or empty.
	 * A ResponseException that needRetry accepts (which itself sleeps five seconds) triggers a
	 * recursive call with one retry fewer, so retries 10 allows up to ten delete attempts. Any
	 * other exception from the delete is not caught here and reaches the caller.
	 */
	private void deleteVmTrace(String vmUuid, String vmName, String clusterId, int retries) {        
		if(vmUuid != null && !vmUuid.isEmpty()) {
    		try {
    			logger.warn("Failed to create vm[ " + vmName + " = " + vmUuid + " ]. Try to delete it.");
    			boolean deleted = false;
	    		if(!nm.isPrismCentral()) {
	    			retries --;
	    			// The v2 delete takes the VM name as well as its uuid, while the v3 delete
	    			// takes the uuid and the cluster id.
	    			deleted = nm.deleteVM(vmName, vmUuid);
	    		} else {	    			
	    			retries --;
	    			deleted = nm.deleteV3Vm(vmUuid, clusterId);	    			
	    		}
	    		if(deleted) {
	    			logger.info("The vm[ " + vmName + " = " + vmUuid +" ] failed to be created has been deleted successfully.");
	    		}
    		} catch (ResponseException e) {
    			logger.warn("Failed to delete vm[ " + vmName + " = " + vmUuid + " ] that was not completely created.");    			
				// Retries happen only while the count, already decremented above, is still above
				// zero.
				if(needRetry(e) && retries > 0) {
		 			deleteVmTrace(vmUuid, vmName, clusterId, retries);
		 		}
    		} 
    	} 
	}

	/**
	 * Finds the container by exact name among the v2 containers, reads the whole local file and
	 * uploads it, returning what the manager's upload returns. On a cluster the image is named
	 * after the last path element of targetFilename. On Prism Central the full targetFilename
	 * becomes the name, sent with API version 3.1.0. An unknown container throws
	 * ERROR_INVALID_STORAGE before the file is read.
	 */
	public String uploadIsoImage(String containerName, String targetFilename,
			String localFile, String description, String imageType) throws NutanixException {
        String containerUuid = null;
        try {
        	// The first container with exactly this name is used, and its v2 container uuid is
        	// passed to both upload paths.
        	for (Storage_container con:nm.getStorageContainers()) {    
            	if (con.getName() != null && con.getName().equals(containerName)) {
            		containerUuid = con.getStorage_container_uuid();            		
            		break;
            	}
            }
            if (containerUuid == null) {
            	throw new NutanixException("ERROR_INVALID_STORAGE", "Container " + containerName + " not found.");
            }
            // Only the file-name part of tp is used, and only on the cluster path. For example,
            // "isos/boot.iso" is uploaded there as "boot.iso".
            Path lp = Paths.get(localFile);
            Path tp = Paths.get(targetFilename);
            if (!nm.isPrismCentral()) {            	
            	ImageSpec img = new ImageSpec();
	            img.setName(tp.getFileName().toString());
	            img.setImage_type(imageType);
	            if (StringUtil.isNotEmpty(description)) {
	            	img.setAnnotation(description);
	            }	            
	            // Files.readAllBytes loads the entire file into memory before the upload starts.
	            return nm.uploadV2Image(containerUuid, img, Files.readAllBytes(lp));            	
            } else {
            	ImageIntentInput img = new ImageIntentInput();
            	img.setApiVersion("3.1.0");
            	img.setSpec(new Image());
            	img.getSpec().setName(targetFilename);
            	img.getSpec().setResources(new ImageResources());
            	img.getSpec().getResources().setImageType(imageType);
            	 if (StringUtil.isNotEmpty(description)) {
            		 img.getSpec().setDescription(description);            		
            	 }                     
               return nm.uploadV3Image(containerUuid, img, Files.readAllBytes(lp));
            }              
        } catch(IOException e) {
        	 logger.error(String.format("Failed to read the source file IMAGE %s", e.getMessage()));
        	 // A read failure reports the local path but not the underlying IO message, which is
        	 // only logged.
        	 throw new NutanixException("ERROR_INTERNAL", "Failed to read source file " + localFile);
        } catch (ResponseException e) {
        	 logger.error(String.format("Failed to upload ISO IMAGE %s", e.getErrorMsg()));
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        } catch (NutanixException ne) {
            throw ne;
        } catch (Exception e) {
        	logger.error(String.format("Failed to upload ISO IMAGE %s", e.getMessage()));
            throw new NutanixException("ERROR_PUT_FILE", e.getMessage());
        }
    }

    /**
     * Returns a handle backed by a v2 Vm that is read once when the handle is built: converted
     * from the v3 response on Prism Central, or read by v2 uuid on a cluster. Every method reads
     * and edits that cached Vm. refresh replaces it through the v2 call on either platform.
     */
    public NutanixVm getVm(final String vmUuid)
                                               throws NutanixException {
        // A local copy so the anonymous class below captures this manager.
        final NutanixManager nm = this.nm;
        try {
        	return new NutanixVm() {
        		private Vm vm;
        		{
        			// Runs while the handle is being constructed, so a failed lookup is thrown out
        			// of the new expression and mapped by getVm's own catch blocks.
        			if (nm.isPrismCentral()) {
        				vm = vmConvertor.convert(nm.getVmV3Id(vmUuid));
        			} else {
        				vm = nm.getVMByUUID_V2(vmUuid);
        			}
        		}
                // Finds the container by exact name, ignoring clusterUuid, and adds one new disk
                // with size * 1024 to the cached VM through the v2 call. Example: size 2097152
                // becomes 2147483648 in the create config. The index and controller go to
                // computeV2DiskInformation.
                @Override
                public boolean addDisk(String containerName, Long size, String diskController, Integer index, String clusterUuid)
                        	throws NutanixException {
                	String conUuid = null;
                    try {
                    	for(Storage_container con:nm.getStorageContainers()){
                        	if (con.getName() != null && con.getName().equals(containerName)) {
                        		conUuid = con.getStorage_container_uuid();
                        		break;
                        	}
                        }
                        if (conUuid == null) {
                        	throw new NutanixException("ERROR_INVALID_STORAGE", "Container " + containerName + " not found.");
                        }
                        List<Vm_diskV2> disks = new ArrayList<Vm_diskV2>();
                        // size is unboxed in the multiplication, so a null size throws here and is
                        // reported as ERROR_ATTACH_DISK.
                        disks.add(computeV2DiskInformation(conUuid, "DISK", null, size * 1024l, diskController, index));
                        return nm.createNewDisksToVm(disks, vm.getUuid());
                    } catch (ResponseException e) {
                    	 logger.error(String.format("Failed to attach disc to the  vm = %s \n Error : %s ", vmUuid, e.getErrorMsg()));
                        throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
                    } catch (Exception e) {
                    	logger.error(String.format("Failed to attach disc to the  vm = %s \n Error : %s ", vmUuid, e.getMessage()));
                        throw new NutanixException("ERROR_ATTACH_DISK", e.getMessage());
                    }
                }

                // Edits the boot settings of the cached Vm and writes the whole cached Vm back
                // with modifyIvmVm_V2. A null bus clears the boot configuration. Otherwise host
                // affinity is taken from hostUuid, and the boot disk gets the bus and index.
                // bootOption "CD" also flags it as a CD-ROM, "DISK" sets only the device type, and
                // any other value leaves the device type unset.
                @Override
                public boolean setBootDevice(String bus, Integer index, String bootOption, final String hostUuid, final String clusterID)
                        			throws NutanixException {
                	logger.info("setBootDevice bus: " + bus + " index: " + index);
                    if (bus == null) {
                        vm.setBoot(null);
                    } else {
                    	// Affinity is replaced only when a boot device is given, and
                    	// configAffinity yields null for an empty hostUuid, which clears any
                    	// earlier pin.
                    	vm.setAffinity(configAffinity(hostUuid, clusterID));
                        vm.setBoot(new Boot());
                        vm.getBoot().setDisk_address(new Disk_address());
                        vm.getBoot().getDisk_address().setDevice_bus(bus);
                        vm.getBoot().getDisk_address().setDevice_index(index);
                        if(bootOption.equals("CD")) {
                			vm.getBoot().getDisk_address().setIs_cdrom(true);
                			vm.getBoot().setBoot_device_type(BootDeviceType.CDROM.name());
                		}else if(bootOption.equals("DISK")) {
                			vm.getBoot().setBoot_device_type(BootDeviceType.DISK.name());
                		}
                    }
                    try {
                    	return nm.modifyIvmVm_V2(vm.getUuid(), vm);
                    } catch (ResponseException e) {
                        logger.error(String.format("Failed to configure the toot device for vm:  %s \n Error:  %s ", vmUuid, e.getErrorMsg()));
                        // Unlike most catches here, the code is the raw numeric error code as a
                        // string and not an ErrorType name.
                        throw new NutanixException(String.valueOf(e.getErrorCode()), e.getErrorMsg());
                    } catch (Exception e) {
                    	logger.error(String.format("Failed to configure the toot device for vm:  %s \n Error:  %s ", vmUuid, e.getMessage()));
                        throw new NutanixException("ERROR_MODIFY_VM", e.getMessage());
                    }
                }

                // Works from the cached power state. ON returns true without a call. OFF asks the
                // server to power on and returns its answer. Any other state, or null, returns
                // false without a call. The cached state is not updated afterwards.
                @Override
                public boolean start()
                                      throws NutanixException {
                	boolean result = false; 
                	 try {
                		 logger.info("start vm: " + vmUuid + " begins");
                		 if(vm != null && vm.getPower_state() != null &&
                				 VmPowerStatus.ON.name().equalsIgnoreCase(vm.getPower_state())) {
                			 logger.info("The vm["+ vmUuid +"] already powered on, doesn't need to start it once again.");
                			 result = true;
                		 } else if(vm != null && vm.getPower_state() != null &&
                				 VmPowerStatus.OFF.name().equalsIgnoreCase(vm.getPower_state())) {
                			 result = nm.setPowerStateOfVm(vmUuid, VmPowerStatus.ON.name());
                		 }
                		 logger.info("start vm: " + vmUuid + " finished");
                		 return result;
                    } catch (ResponseException e) {
                    	// A failed task caused by an affinity policy violation is reported with
                    	// ERROR_NEED_RETRY's numeric value instead of its own code, so callers can
                    	// tell it apart from other start failures.
                    	if(e.getErrorCode() == ErrorType.TaskFailed.getValue()
                    			&& ErrorMessage.ERROR_AFFINITY_POLICY_VIOLATION.equals(e.getErrorMsg())) {
                    		throw new NutanixException(
                    				String.valueOf(ErrorType.ERROR_NEED_RETRY.getValue()), 
                    				e.getErrorMsg());
                    		
                    	} else {
                    		logger.error(String.format("Failed to start the vm :%s", vmUuid));
                            throw new NutanixException(String.valueOf(e.getErrorCode()), e.getErrorMsg());
                    	}                      
                    } catch (Exception e) {
                    	logger.error(String.format("Failed to start the vm :%s", vmUuid));
                        throw new NutanixException("ERROR_START_VM", e.getMessage());
                    }

                }

                // Mirror of start with ON and OFF swapped. An already-off VM returns true at once,
                // and an unknown or null state returns false with no call.
                @Override
                public boolean stop()
                                     throws NutanixException {
                	boolean result = false;
                    try {
                    	logger.info("stop vm: " + vmUuid + " begins");
                    	if(vm != null && 
                    			VmPowerStatus.OFF.name().equalsIgnoreCase(vm.getPower_state())) {
                   			 logger.info("The vm["+ vmUuid +"] already powered off, doesn't need to stop it once again.");
                   			 result = true;
                   		 } else if(vm != null && 
                   				VmPowerStatus.ON.name().equalsIgnoreCase(vm.getPower_state())) {
                   			result = nm.setPowerStateOfVm(vmUuid, VmPowerStatus.OFF.name());
                	 	} 
                    	 logger.info("stop vm: " + vmUuid + " finished");
                    	 return result;                    	        
                    } catch (ResponseException e) {
                        logger.error(String.format("Failed to stop the vm :%s", vmUuid));
                        throw new NutanixException(String.valueOf(e.getErrorCode()), e.getErrorMsg());
                    } catch (Exception e) {
                    	logger.error(String.format("Failed to stop the vm :%s", vmUuid));
                        throw new NutanixException("ERROR_STOP_VM", e.getMessage());
                    }
                }

                // Copies each NIC's adapter type, network uuid, MAC and requested IP into final
                // locals. The NicDesc views therefore keep those values even if the cached Vm is
                // later replaced or changed.
                @Override
                public NicDesc[] getNics()
                                          throws NutanixException {
                    final List<NicDesc> nics = new ArrayList<NutanixVm.NicDesc>();
                    if (null != vm.getVm_nics() && !vm.getVm_nics().isEmpty()) {
                        for (Vm_nic n : vm.getVm_nics()) {
                            final String adapterType = n.getAdapter_type();
                            final String nicNetwork = n.getNetwork_uuid();
                            final String nicMAC = n.getMac_address();
                            final String nicIP = n.getRequested_ip_address();
                            nics.add(new NicDesc() {
                                @Override
                                public String getAdapterType() {
                                    return adapterType;
                                }

                                @Override
                                public String getNetwork() {
                                    return nicNetwork;
                                }

                                @Override
                                public String getMAC() {
                                    return nicMAC;
                                }

                                @Override
                                public String getIP() {
                                    return nicIP;
                                }
                            });
                        }
                    }
                    return nics.toArray(new NicDesc[nics.size()]);
                }

                // With an image name, it finds the v2 image whose name equals the file-name part
                // of imageName and that has a vm disk id. It then detaches the existing CD-ROMs
                // and attaches that disk as a CD-ROM on IDE 0. Without an image name it only
                // detaches the CD-ROMs, returning false if that fails and true otherwise,
                // including when there were none. imgUuid and nutanixClusterUuid are not used on
                // either branch.
                @Override
                public boolean setOpticalDrive(String imgUuid, String imageName, final String nutanixClusterUuid)
                                                                                                      throws NutanixException {
                	try {
                		if (imageName != null && !imageName.isEmpty()) {
                			String imageVmDiskId = null;
	                		// Only the file-name part is compared with image names, so
	                		// "/isos/boot.iso" matches an image named "boot.iso".
	                		imageName = Paths.get(imageName).getFileName().toString();
	                		for (ImageInfo i:nm.listV2Images()) {
	                			if (i.getName() != null && i.getName().equals(imageName) && i.getVm_disk_id() != null) {
	                				imageVmDiskId = i.getVm_disk_id();	                			
	                				break;
	                			}
	                		}
	                		if (imageVmDiskId == null) {
	                			logger.info(String.format("Failed to get the disk for the image with name  :%s",imageName));
	                			throw new NutanixException("ERROR_CHANGE_CD_ROM", "Invalid image " + imageName);
	                		}
	                		// The CD-ROM list comes from the cached Vm, so CD-ROMs attached since
	                		// the handle was built or refreshed are not detached.
	                		VmDisksDesc disks = describeVmDisks(vm.getVm_disk_info());
	                        if (disks.getCDRoms().size() != 0) {
	                            // A failed detach is only logged; the attach below is still
	                            // attempted.
	                            if (!detachDisks(disks.getCDRoms())) {
	                                logger.error("Failed to detach current cdroms.");
	                            }
	                        }                      
	                        RequestOfAttachDisks attachCdROM = new RequestOfAttachDisks();
	                    	List<Vm_diskV2> disk = new ArrayList<Vm_diskV2>();
	                    	// The source is the image's vm disk id. Bus and index are fixed to IDE
	                    	// 0 whatever addresses the old CD-ROMs used.
	                    	disk.add(computeV2DiskInformation(null, "CDROM", imageVmDiskId, null, "IDE", 0));	                    	
	                    	attachCdROM.setVmDisks(disk);	                                      
	                        return nm.AttachDisksToVm(vmUuid,  attachCdROM);
                        } else {
                        	 final VmDisksDesc disks = describeVmDisks(vm.getVm_disk_info());
                             if (disks.getCDRoms().size() != 0) {
                                 if (!detachDisks(disks.getCDRoms())) {                                	
                                		 return false; 
                                 }
                             }
                             return true;  
                        }
                		
                    } catch (ResponseException e) {                    	
                        logger.error(String.format("Failed to add a CD ROM for Vm:  %s \n Error:  %s", vmUuid, e.getErrorMsg()));
                        throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
                    } catch (NutanixException ne) {
                        throw ne;
                    } catch (Exception e) {
                    	logger.error(String.format("Failed to add a CD ROM for Vm:  %s \n Error:  %s", vmUuid, e.getMessage()));
                        throw new NutanixException("ERROR_CHANGE_CD_ROM", e.getMessage());
                    }
                }
                
                 // Builds one v2 disk spec. The bus is lowercased, and a null index becomes "0".
                 // For CDROM the address carries the source disk uuid and is also used as the
                 // clone source. For DISK a create config holds the container and size. Any other
                 // devType returns a spec without an address.
                 private Vm_diskV2 computeV2DiskInformation(String storageContainerId, 
                		 String devType, String source, Long byteSize, String adapterType, Integer index) {
         			Vm_diskV2 vm_disk = new Vm_diskV2();
         			Disk_addressV2 vda = new Disk_addressV2();
         			vda.setDevice_bus(adapterType.toLowerCase());                     		
         			vda.setDevice_index(index  != null? index.toString() : "0");                     			
                		if(devType.equals("CDROM")) {	                    		   
             				vda.setVmdisk_uuid(source);       
             				vm_disk.setDisk_address(vda);
             				vm_disk.setIs_cdrom(true);
             				vm_disk.setIs_empty(false);   
             				vm_disk.setClone_config(new Clone_config());
             				vm_disk.getClone_config().setDisk_address(vda);
                		} else if(devType.equals("DISK")) {                  			
                  			vm_disk.setCreate_config(new Create_config());
                      		vm_disk.getCreate_config().setStorage_container_uuid(storageContainerId);
                      		vm_disk.getCreate_config().setSize(byteSize);
                      		vm_disk.setDisk_address(vda);
                    		
                		}
         			return vm_disk;
                		
                 }

                // Resolves networkName by exact name over the v2 network list, and throws
                // ERROR_CONFIG_NIC when nothing matches. It then adds a NIC with the given MAC,
                // sending e1000 when model is null. retries is not used here.
                @Override
                public boolean addNic(String networkName, String mac, String model, int retries)
                                                                                      throws NutanixException {
                    String networkUuid = null;
                    for (NetworkConfig n : nm.getNetworks()) {
                        if (n.getName() != null && n.getName().equals(networkName)) {
                            networkUuid = n.getUuid();                         
                            break;
                        }
                    }
                    if (networkUuid == null) {
                    	throw new NutanixException("ERROR_CONFIG_NIC", "Invalid network " + networkName);
                    }
                    try {
                    	return nm.addNewVirtualNicToVm_V2(vmUuid, networkUuid, mac, model==null? "e1000" : model);
                    } catch (ResponseException e) {
                        logger.error(String.format("Failed to add nic to the  vm = %s \n networkUUID =%s Error : %s ", vmUuid, networkUuid,
                            e.getErrorMsg()));
                        throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
                    } catch (Exception e) {
                    	logger.error(String.format("Failed to add nic to the  vm = %s \n networkUUID =%s Error : %s ", vmUuid, networkUuid, e.getMessage()));
                        throw new NutanixException("ERROR_CONFIG_NIC", e.getMessage());
                    }
                }

                // Reads only the cached power state and makes no server call. ON and OFF map to
                // Status values in any letter case, and anything else gives INVALID. A null state
                // throws inside the try and is reported as ERROR_START_VM.
                @Override
                public Status getStatus()
                                         throws NutanixException {
                    try {                        
                        String status = vm.getPower_state();
                        switch (status.toUpperCase()) {
                            case "ON":
                                return Status.ON;

                            case "OFF":
                                return Status.OFF;
                        }
                        logger.warn("Unknown VM status: " + status);
                        return Status.INVALID;
                    } catch (ResponseException e) {
                        logger.error(String.format("Failed to get the power State of the  Vm  \n Error =(%s)", e.getErrorMsg()));
                        throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
                    } catch (Exception e) {
                    	logger.error(String.format("Failed to get the power State of the  Vm  \n Error =(%s)", e.getMessage()));
                        throw new NutanixException("ERROR_START_VM", e.getMessage());
                    }
                }

                // Appends "key:value" and a newline to the cached description, on a line of its own.
                // It then writes the whole cached VM back through modifyIvmVm_V2, so any other
                // change made to the cached object is sent as well.
                @Override
                public boolean setConfiguration(final String key, final String value)
                                                                               throws NutanixException {
                    try {
                        if (vm.getDescription() == null) {
                            vm.setDescription("");
                        } else if (!vm.getDescription().isEmpty() && !vm.getDescription().endsWith("\n")) {
                            vm.setDescription(vm.getDescription() + "\n");
                        }
                        // Example: a description "a:1" without a trailing newline first becomes
                        // "a:1\n", and setConfiguration("b", "2") then makes it "a:1\nb:2\n".
                        vm.setDescription((vm.getDescription() + (key + ":" + value) + "\n"));
                        return nm.modifyIvmVm_V2(vm.getUuid(), vm);
                    } catch (ResponseException e) {
                    	logger.error(String.format("Failed to modify the Vm %s", vm.getUuid()));
                        throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
                    } catch (Exception e) {
                    	logger.error(String.format("Failed to modify the Vm %s", vm.getUuid()));
                        throw new NutanixException("ERROR_MODIFY_VM", e.getMessage());
                    }
                }

                // Scans the cached description line by line and splits each line only at its first
                // colon, so values may contain colons: the line "url:x:y" gives "x:y" for key
                // "url". Lines without a colon are skipped. The first line with the key wins, and
                // because setConfiguration appends, a key set twice returns its first value.
                @Override
                public String getConfiguration(String key)
                                                          throws NutanixException {

                    if (vm.getDescription() != null) {
                        String[] lines = vm.getDescription().split("\n");
                        for (String l : lines) {
                            String[] kvp = l.split(":", 2);
                            if(kvp.length == 2)
	                            if (kvp[0] != null && kvp[0].equals(key)) {
	                                return kvp[1];
	                            }
                        }
                    }
                    return null;
                }

                @Override
                public String getName()
                                        throws NutanixException {
                    return vm.getName();
                }

                @Override
                public String getUuid()
                                        throws NutanixException {
                    return vm.getUuid();
                }

                // Replaces the cached Vm with a fresh v2 read. A null answer throws
                // ERROR_VM_NOT_FOUND, and the old cached Vm is already gone by then.
                @Override
                public void refresh()
                                     throws NutanixException {
                	try {
                		vm = nm.getVMByUUID_V2(vmUuid);
	                    if (vm == null) {
	                        throw new NutanixException("ERROR_VM_NOT_FOUND", "The vm with uuid " + vmUuid + " does not exist.");
	                    }
                	} catch (ResponseException e) {
                        throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
                    } catch (NutanixException ne) {
                        throw ne;
                    }
                }
                
                // Stops the VM first if its cached state reads ON, then asks the manager to detach
                // the given disks. Every error, including a failed stop, is logged and turned into
                // false; nothing is thrown. The VM stays stopped afterwards.
                @Override
                public boolean detachDisks(List<Vm_disk> disks) throws NutanixException {
    				boolean status = false;
    		        try {
    		            if(getStatus().name().equals("ON"))
    		                stop();
    		           status = nm.detachCdRomsFromProxy(vmUuid, disks);
    		        } catch (ResponseException e) {
    		            logger.error(String.format("Failed to detach  the CDROMS from  Vm %s \n Error %s", vmUuid, e.getErrorMsg()));
    		        } catch (Exception e) {
    		        	logger.error(String.format("Failed to detach  the CDROMS from  Vm %s \n Error %s", vmUuid, e.getMessage()));
    		        }
    				return status;
    			}
                
                // Deletes the VM with the given uuid, passing no name. The cached Vm is neither
                // consulted nor cleared.
                @Override
        		public boolean deleteVm(String vmGuid) throws NutanixException {
        		        try {
        		        	return nm.deleteVM(null, vmGuid);
        		        } catch (ResponseException e) {
        		            logger.error("Failed to delete a VM and the Value of the error message is :" + e.getErrorMsg());
        		            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        		        } catch (Exception e) {
        		        	logger.error("Failed to delete a VM and the Value of the error message is :" + e.getMessage());
        		            throw new NutanixException("ERROR_DELETE_VM", e.getMessage());
        		        }						
        		}

        		// Returns the cached disk list itself, not a copy, or null when it is null or
        		// empty.
        		@Override
        		public List<Vm_disk> getDisks() throws NutanixException {
        			List<Vm_disk> disks = null;
        			if (null != vm.getVm_disk_info() && !vm.getVm_disk_info().isEmpty()) {
        				disks = vm.getVm_disk_info();
                    }
        			return disks;
        		}

            };
        } catch(ResponseException e){
        	logger.error("Failed to get the VM and the Value of the error message is :" + e.getErrorMsg());
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        }catch (Exception e) {
        	logger.error("Failed to get the VM and the Value of the error message is :" + e.getLocalizedMessage());
            throw new NutanixException("ERROR_GET_VM", e.getLocalizedMessage());
        }
    }

    /**
     * Read-only image view with a name, a uuid and a size, built by newStorageImageDef and
     * returned by listImages.
     */
    public abstract class StorageImage {
        public abstract String getName();

        public abstract String getUuid();
        
        public abstract long getSize();


        @Override
        public String toString() {
            return String.format("Image uuid:  %s  .Size:  %s", getName(), getUuid(), getSize());
        }
    }

    /**
     * Captures the three values in an anonymous StorageImage; no server call is made.
     */
    public StorageImage newStorageImageDef(final String name, final String uuid, final long sizeBytes) {
        return new StorageImage() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public long getSize() {
                return sizeBytes;
            }

            @Override
            public String getUuid() {
                return uuid;
            }
        };
    }

    /**
     * Lists images as StorageImage views, from v3 images on Prism Central and v2 images on a
     * cluster. A missing name becomes "unknown", a missing uuid a fixed uuid string of zeros, and
     * a missing size 0. Only ResponseException is mapped; other exceptions reach the caller.
     */
    public StorageImage[] listImages()
                                      throws NutanixException {
        ArrayList<StorageImage> res = new ArrayList<StorageImage>();
        
        try {        	
        	logger.info("Start to fetch images from the cluster");
        	if(nm.isPrismCentral()) {      		
        		for (ImageIntentResponseList img:nm.listImages()) {
        			// A v3 size is used only when it is above zero; a zero or negative size, or a
        			// missing status, gives 0.
        			res.add(this.newStorageImageDef((null != img.getSpec() && null != img.getSpec().getName() )? img.getSpec().getName():"unknown",
        					(null != img.getMetadata() && null != img.getMetadata().getUuid()) ? img.getMetadata().getUuid() : "00000000-0000-0000-0000-000000000000",
        					(null != img.getStatus() && null != img.getStatus().getImageResources() && img.getStatus().getImageResources().getSizeBytes() > 0) 
        					? img.getStatus().getImageResources().getSizeBytes() : 0l));
        		}
        	} else {
        		for (ImageInfo img:nm.listV2Images()) {
        			res.add(this.newStorageImageDef((null != img.getName()) ? img.getName(): "unknown",
        					(null != img.getUuid()) ? img.getUuid() : "00000000-0000-0000-0000-000000000000",
        					(null != img.getVm_disk_size()) ? img.getVm_disk_size() : 0l));
        		}
        	}
        	logger.info("Finished fetching images from the cluster");
        } catch (ResponseException e) {
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        }
        return res.toArray(new StorageImage[res.size()]);


    }

    /**
     * Deletes every listed image whose name equals imageName, through v2 on a cluster or v3 on
     * Prism Central. Returns 0 when the last matching delete returned true, and -1 when no name
     * matched or that delete returned false.
     */
    public int deleteIsoImage(final String imageName)
                               throws NutanixException {
    	boolean result = false;
    	try {    		
    		for (StorageImage i : this.listImages()) {                 
                if (i.getName() != null && i.getName().equals(imageName)) {                	
                	// Each match is deleted, but result keeps only the outcome of the latest one.
                	result = !nm.isPrismCentral()?nm.deleteV2Image(i.getUuid()):nm.deleteImage(i.getUuid());                	
                }
            }
    	} catch (ResponseException e) {
    		logger.info("Exception encountered while deleting iso image [ " + imageName + " ]. \n Error code: " + e.getErrorCode() + ",   error message: " + e.getErrorMsg());
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        } catch (Exception e) {
        	logger.info("Exception encountered while deleting iso image [ " + imageName + " ]. \n Error message: " + e.getMessage());
        	throw new NutanixException("ERROR_DELETE_FILE", "Failed to delete the ISO IMAGE. " + e.getMessage());
        }    
		
		return result?0:-1;        
    }
    
    
	/**
	 * Deletes the first network with exactly this name and returns the delete call's result. On a
	 * cluster it searches the v2 list and deletes without a cluster id. On Prism Central it
	 * searches the v3 networks filtered by clusterId. No match returns false.
	 */
	public Boolean deleteNetwork(String networkName, String clusterId) throws NutanixException {
        try {
            if (!isPrismCentral()){
            	for (NetworkConfig n : nm.getNetworks()) {
	                if (n.getName() != null && n.getName().equals(networkName)) {
	                	return nm.deleteNetworkByIdV08(n.getUuid(), null);                    	
	                }
	            }
        	} else {	                
	            for(NetworkResponse n : nm.getNetworksByFilterCriteria(clusterId, "cluster_uuid")) {
        			Network spec = n.getSpec();
        			if (spec != null) {	        				
        				// Networks with a null spec or a null name are skipped, and only the first
        				// match is deleted even if several share the name.
        				if (spec.getName() != null && spec.getName().equals(networkName)) {	        					
        					return nm.deleteNetworkByIdV08(n.getMetadata().getUuid(), clusterId);                         	
        				}   				                			
        			}        			
            	}
        	}
		        	
        } catch (ResponseException e) {
		    throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
		} catch (Exception e) {
		    throw new NutanixException("ERROR_DELETE_NETWORK", e.getMessage());
		}
        return false;		
    }   
	
    
	/**
	 * Removes every NIC of the VM that is on the first network with exactly this name, by its
	 * MAC. Returns false when no such network is listed or the VM has no NIC on it.
	 */
    public boolean removeEthernet(String vmuuid, String networkName)
    		throws NutanixException {
    	boolean result = false;
        try {
            String networkUuid = null;
            for (NetworkConfig n : nm.getNetworks()) {
                if (n.getName() != null && n.getName().equals(networkName)) {
                    networkUuid = n.getUuid();
                    break;
                }
            }
            if (networkUuid == null) {
                return false;
            }
            // listVms returns null when listing fails; iterating null then throws, and that
            // failure is reported as ERROR_CONFIG_NIC.
            for (Vm v : this.listVms()) {
                if (v.getUuid().equals(vmuuid)) {
                    for (Vm_nic nic : v.getVm_nics()) {
                        if (networkUuid.equals(nic.getNetwork_uuid())) {
                            // NICs are removed one call at a time by MAC; an error on one NIC
                            // stops the removal of the rest.
                            nm.deleteNICFromVM(vmuuid, nic.getMac_address());
                            result = true;
                        }
                    }
                }
            }
        } catch (ResponseException e) {
            logger.error(String.format("Failed to remove the nics of network [ %s ] from vm [ %s ] \n Error : %s", networkName, vmuuid, e.getErrorMsg()));
            throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
        } catch (Exception e) {
            logger.error(String.format("Failed to remove the nics of network [ %s ] from vm [ %s ] \n Error : %s", networkName, vmuuid, e.getMessage()));
            throw new NutanixException("ERROR_CONFIG_NIC", e.getMessage());
        }
        return result;
    }       

  /**
   * Returns v3 VMs converted to v2 on Prism Central, or v2 VMs on a cluster. Any exception is
   * logged at info level and gives null instead of an exception, so callers have to handle null.
   */
  public List<Vm> listVms() throws ResponseException {
  	try {
  		return nm.isPrismCentral()?
  				convertToVmResponse(nm.getVmsV3()):nm.getVms();
  	} catch (Exception e) {
          logger.info(String.format("Failed to get the Vms \n Error :%s", e.getMessage()));
          return null;
      }    
  }

	/**
	 * Returns the network's name, not the network itself. Any failure, including a network that
	 * does not exist, is logged and gives null.
	 */
	public String getNetworkById(String network_uuid) {
	  	try {
	  		return !nm.isPrismCentral()?
	  				nm.getNetworkDetails(network_uuid).getName()
	  				:nm.getNetworkV3ById(network_uuid).getSpec().getName();
	  	} catch (Exception e) {
	          logger.error(String.format("Failed to get the network by id :%s \n Error :%s", network_uuid, e.getMessage()));
	          return null;
	      }
  }

	/**
	 * Returns a handle for Prism Central built from one v3 read. It keeps the raw v3 response and
	 * a VM model derived from it by updateVMInformation. Changes go through v08 calls that return
	 * task ids; each task is waited on with waitTaskV2, where "FAILED" or an empty result gives
	 * false and a non-empty result gives true. A null task id also gives false. refresh re-reads
	 * both fields together.
	 */
	public NutanixVm getVmV3(final  String vmUuid)
			throws NutanixException {
		final NutanixManager nm = this.nm;
		try {
			return new NutanixVm() {
				// Raw v3 response. setBootDevice, setConfiguration and getDisks each convert it
				// into a fresh v2 Vm when called.
				private VmIntentResponseV3 vmResponse;
				// Flattened model of vmResponse. It supplies the uuid, cluster id, description,
				// NICs and power state used by the other methods.
				private VM vmInfo;
				{					
					// Runs while the handle is being constructed, so a failed read, or a response
					// without spec or metadata, throws out of getVmV3 and is mapped by its
					// catches.
					vmResponse = nm.getVmV3Id(vmUuid);	
					vmInfo = updateVMInformation(newVMDef(), vmResponse.getStatus(),vmResponse.getSpec(),vmResponse.getMetadata());							
				}

				// Unlike the v2 handle, the container must match both the name and clusterUuid,
				// the cluster compared ignoring case. The disk is added through a v08 call with
				// the VM's cluster id and size * 1024, and the task is then waited on.
				@Override
				public boolean addDisk(String containerName, Long size, String diskController, Integer index, String clusterUuid)
						throws NutanixException {
					String taskUuid = null;
					try {
						String conUuid = null;
						for (Storage_container con : nm.getStorageContainers()) {
							if (con.getName() != null && con.getName().equals(containerName) 
									&& clusterUuid.equalsIgnoreCase(con.getCluster_uuid())) {
								conUuid = con.getStorage_container_uuid();								
								break;
							}
						}
						if (conUuid == null) {
							throw new NutanixException("ERROR_INVALID_STORAGE", "Container " + containerName + " not found.");
						}
						//Create a disk info object for V08 disk
						taskUuid = nm.adddiskV08(vmInfo.getUuid(), computeV08DiskInformation(
								conUuid, "DISK", null, size * 1024l, diskController, index, vmInfo.clusterId()));
						if(taskUuid != null) {
                    		String result = nm.waitTaskV2(taskUuid);
                    		if ("FAILED".equals(result)) {
                    			logger.error("Failed to add a Disk for vm: " + vmUuid);
                    			return false;
                    		} else if(result != null && !result.isEmpty()) {
                    			logger.info("Successfully added a disk for vm: " + vmUuid);  
                    			return true;
                    		} else {
                    			return false;
                    		}            			                 			
                    	} else {
                    		logger.error("Failed to add a Disk for vm: " + vmUuid + ". Since the task(adddiskV08) uuid returned is null.");
                    		return false;
                    	}
					} catch (ResponseException e) {	
						logger.error(String.format("Failed to attach disk to Vm:  %s \n Error:  %s", vmUuid, e.getErrorMsg()));
						throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
					} catch (NutanixException ne) {
						throw ne;
					} catch (Exception e) { 
						logger.error(String.format("Failed to attach the disk to Vm:  %s \n Error:  %s", vmUuid, e.getMessage()));
						throw new NutanixException("ERROR_CHANGE_CD_ROM", e.getMessage());
					}	

				}
				
				// Builds a v08 disk spec. A null container, cluster or source becomes an empty
				// string, and a null index becomes 0. diskSize is set as given even for CD-ROMs,
				// where setOpticalDrive passes 0. Only CDROM and DISK set a device type.
				private DiskInfoV08 computeV08DiskInformation(String storageContainerId, 
	                	String devType, String source, Long diskSize, String adapterType, Integer index, String clusterId) {
	 			DiskInfoV08 vm_disk = new DiskInfoV08();
	 			vm_disk.setDiskBus(adapterType);                
	 			vm_disk.setStoragecontainerId(null != storageContainerId?storageContainerId:"");
	 			vm_disk.setDeviceIndex(index != null ? index : 0);	                		
	 			vm_disk.setClusterId(null != clusterId?clusterId:"");
	 			vm_disk.setDiskSize(diskSize);	                		
	        		if(devType.equals("CDROM")) {	                    		       				               			       				
	        			vm_disk.setCdRom(true);
	        			vm_disk.setDeviceType("CDROM");
	        			vm_disk.setVmDiskUuid(null != source?source:""); 
	        		} else if(devType.equals("DISK")) {	                  			  
		            	vm_disk.setDeviceType("DISK");	                    		
	        		}              			
	 			return vm_disk;
	        		 
	        }
				

				// Converts the cached v3 response into a fresh v2 Vm, edits its boot settings the
				// same way as the v2 handle, and sends that Vm with its affinity through
				// updateVmV08. The cached response is not changed, so later reads see the old boot
				// settings until refresh.
				@Override
				public boolean setBootDevice(String bus, Integer index, String bootOption, 
						String hostUuid, String clusterId)
								throws NutanixException {

					logger.info("setBootDevice bus: " + bus + " index: " + index);
					try {
						Vm vm = null != vmResponse ? vmConvertor.convert(vmResponse) : null;
						if( vm != null) {
							if (bus == null) {
								vm.setBoot(null);
							} else {
								vm.setAffinity(configAffinity(hostUuid, clusterId));
								vm.setBoot(new Boot());
								vm.getBoot().setDisk_address(new Disk_address());
								vm.getBoot().getDisk_address().setDevice_bus(bus);
								vm.getBoot().getDisk_address().setDevice_index(index);		            		 
								if(bootOption.equals("CD")) {
	                    			vm.getBoot().getDisk_address().setIs_cdrom(true);
	                    			vm.getBoot().setBoot_device_type(BootDeviceType.CDROM.name());
	                    		} else if(bootOption.equals("DISK")) {
	                    			vm.getBoot().setBoot_device_type(BootDeviceType.DISK.name());
	                    		}
							}	                    
		                    // The whole converted Vm is sent, so its other settings go along with
		                    // the new boot settings.
		                    String taskUuid = nm.updateVmV08(vmInfo.getUuid(), vm.getAffinity(), vm, vmInfo.clusterId());	
		                    if(taskUuid != null) {
		                		String result = nm.waitTaskV2(taskUuid);
		                		if ("FAILED".equals(result)) {
		                			logger.error("Failed to confiqure boot volume for vm: " + vmUuid);
		                			return false;
		                		} else if(result != null && !result.isEmpty()) {
		                			logger.info("Successfully configured boot volume for vm: " + vmUuid);  
		                			return true;
		                		} else {
		                			return false;
		                		}            			                 			
		                	} else {
		                		logger.error("Failed to confiqure the boot volume for vm: " + vmUuid + " .  Since the task(updateVmV08) uuid returned is null.");
		                		return false;
		                	}
						} else {
							logger.error("Failed to confiqure the boot volume for vm: " + vmUuid);
							return false;
						}						
					} catch (ResponseException e) {
						logger.error(String.format("Failed to configure the Boot device for vm:   %s \n Error:   %s ", vmUuid, e.getErrorMsg()));
						throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
					} catch (Exception e) {
						logger.error(String.format("Failed to configure the Boot device for vm:   %s \n Error:  %s ", vmUuid, e.getMessage()));
						throw new NutanixException("ERROR_MODIFY_VM", e.getMessage());
					}
				}

				// Returns false without a call when vmInfo's uuid differs from vmUuid. An ON
				// status returns true at once. Any other status, including null, requests power on
				// with the lowercase "on" through v08 and waits on the task. Here "FAILED" is
				// compared ignoring case, unlike the other task checks.
				@Override
				public boolean start()
						throws NutanixException {
					try {
						logger.info("Begin to start vm:  " + vmUuid);
						if(vmInfo.getUuid().equals(vmUuid)) {
							if(vmInfo.getStatus() != null && vmInfo.getStatus().equals("ON")) {
                   			 	logger.info("The vm["+ vmUuid +"] already powered on, doesn't need to start it once again.");
                   			 	return true;                   			 
							} else {
								// The cached vmInfo status is not updated after this call, so a
								// second start on the same handle calls the server again.
								String taskUuid = nm.setPowerStateV08(vmUuid, "on", vmInfo.clusterId());
								if(taskUuid != null) {
			                		String result = nm.waitTaskV2(taskUuid);
			                		if ("FAILED".equalsIgnoreCase(result)) {
			                			logger.error("Failed to power on the Vm: " + vmUuid);
			                			return false;
			                		} else if(result != null && !result.isEmpty()) {
			                			logger.info("Successfully powered on the vm: " + vmUuid);
			                			return true;
			                		} else {
			                			return false;
			                		}            			                 			
			                	} else {
			                		logger.error("Failed to power on the Vm: " + vmUuid + ". Since the task(setPowerStateV08) uuid returned is null.");
			                		return false;
			                	}
							}
						} else {
							logger.error("Failed to power on the Vm: " + vmUuid + ". Since the vm uuid input is not the same as that of the current vm.");
							return false;
						}
						
					} catch (ResponseException e) {
						logger.error(String.format("Failed to start the vm :%s", vmUuid));
						throw new NutanixException(String.valueOf(e.getErrorCode()), e.getErrorMsg());
					} catch (Exception e) {
						logger.error(String.format("Failed to start the vm :%s", vmUuid));
						throw new NutanixException("ERROR_START_VM", e.getMessage());
					}

				}

				// Mirror of start. OFF in any case returns true at once; any other status asks for
				// "off" and waits on the task, comparing "FAILED" case-sensitively.
				@Override
				public boolean stop()
						throws NutanixException {
					try {
						logger.info("stop vm: " + vmUuid + "action begins ");
						if(vmInfo.getUuid().equals(vmUuid)) {
							if(vmInfo.getStatus() != null &&							
									"OFF".equalsIgnoreCase(vmInfo.getStatus())) {
	                   			 	logger.info("The vm["+ vmUuid +"] already powered off, doesn't need to stop it once again.");
	                   			 	return true;	                   			 
							} else {								
								String taskUuid = nm.setPowerStateV08(vmUuid, "off", vmInfo.clusterId());
								if(taskUuid != null) {
			                		String ret = nm.waitTaskV2(taskUuid);
			                		if ("FAILED".equals(ret)) {
			                			logger.error("Failed to power off the Vm:  " + vmUuid);
			                			return false;
			                		} else if(ret != null && !ret.isEmpty()) {
			                			logger.info("Successfully powered off the vm:  " + vmUuid);
			                			return true;
			                		} else {
			                			return false;
			                		}            			                 			
			                	} else {
			                		logger.error("Failed to stop the Vm:  " + vmUuid+ ". Since the task(setPowerStateV08) uuid returned is null.");
			                		return false;
			                	}                    	
							}
						} else {
							logger.error("Failed to stop the Vm:  " + vmUuid+ ". Since the vm uuid input is not the same as that of the current vm.");
							return false;
						}					
					} catch (ResponseException e) {
						logger.error(String.format("Failed to stop the vm:   %s", vmUuid));
						throw new NutanixException(String.valueOf(e.getErrorCode()), e.getErrorMsg());
					} catch (Exception e) {
						logger.error(String.format("Failed to stop the vm:   %s", vmUuid));
						throw new NutanixException("ERROR_STOP_VM", e.getMessage());
					}
				}

				@Override
				public NicDesc[] getNics()
						throws NutanixException {
					final List<NicDesc> nics = new ArrayList<NutanixVm.NicDesc>();
					if (null != vmInfo.getNics() && vmInfo.getNics().length > 0) {
						// updateVMInformation gives each NIC a non-null IP array, so only the
						// length is checked. The first IP is used, or null when there is none.
						for (VMNic n : vmInfo.getNics()) {
							final String nicAdapterType = n.getNicType();
							final String nicNetwork = n.getNetworkUuid();
							final String nicMAC = n.getMac();
							final String nicIP = n.getIPs().length > 0  ? n.getIPs()[0] : null;
							nics.add(new NicDesc() {
								@Override
								public String getAdapterType() {
									return nicAdapterType;
								}

								@Override
								public String getNetwork() {
									return nicNetwork;
								}

								@Override
								public String getMAC() {
									return nicMAC;
								}

								@Override
								public String getIP() {
									return nicIP;
								}
							});
						}
					}
					return nics.toArray(new NicDesc[nics.size()]);
				}

				// Reads the current disks from the v3 status, not the spec, and refuses with false
				// when vmInfo's uuid differs from vmUuid. With an image name, it resolves the
				// image's vm disk uuid on the given cluster, detaches existing CD-ROMs (a failed
				// detach is only logged), and adds a CD-ROM on IDE 0 from that disk, with size 0,
				// through v08. An image without a disk uuid throws ERROR_INVALID_IMAGE. Without a
				// name it only detaches, returning false when no status was cached or the detach
				// failed.
				@Override
				public boolean setOpticalDrive(String imgUuid, final String imageName, final String nutanixClusterUuid)
						throws NutanixException {
					try {
						List<Vm_disk> diskInfos = null;
						long disk_size = 0l;	                 	
						if(null != vmResponse && null != vmResponse.getStatus()) {
	                		diskInfos = vmConvertor.convert2Info(vmResponse.getStatus().getResources().getDiskList());
	                	}	                	
						if(vmInfo.getUuid().equals(vmUuid)) {
							if (imageName != null && !imageName.isEmpty()) {
								// The image is looked up by imgUuid on nutanixClusterUuid;
								// imageName only decides the branch and appears in the logs.
								String vmDiskUuid = nm.getImgVmDiskUuidV2(imgUuid, nutanixClusterUuid);
								if(vmDiskUuid != null && !vmDiskUuid.isEmpty()) {
									logger.info("***************************************************");
									logger.info("***********vmUuid************:  " + vmInfo.getUuid());                        		
									logger.info("***********imageName*********:  " + imageName);
									logger.info("***********imageUuid*********:  " + imgUuid);
									logger.info("***********vmDiskUuid********:  " + vmDiskUuid);
									logger.info("***********clusterUuid*******:  " + nutanixClusterUuid);
									logger.info("***************************************************");
									VmDisksDesc disks = describeVmDisks(diskInfos);
			            			if (disks.getCDRoms().size() != 0) {
			                        	if (!detachDisks(disks.getCDRoms())) {
			                        		logger.error("Failed to detach current cdroms.");		                               
			                        	}                              	
			                        }
			             			// The new CD-ROM is always placed on IDE 0, whatever addresses
			             			// the detached CD-ROMs used.
			             			String taskUuid = nm.adddiskV08(vmInfo.getUuid(), computeV08DiskInformation(
			             					null, "CDROM", vmDiskUuid, disk_size, "IDE", 0, vmInfo.clusterId()));	
			             			if(taskUuid != null) {
			                    		String result = nm.waitTaskV2(taskUuid);
			                    		if ("FAILED".equals(result)) {
			                    			logger.error("Failed to add CDROM for vm:  " + vmUuid);
			                    			return false;
			                    		} else if(result != null && !result.isEmpty()) {
			                    			logger.info("Successfully added a CDROM for vm:  " + vmUuid);  
			                    			return true;
			                    		} else {
			                    			return false;
			                    		}            			                 			
			                    	} else {
			                    		logger.error("Failed to add CDROM for Vm: " + vmUuid + ". Since the task(adddiskV08) uuid returned is null.");
			                    		return false;
			                    	}			                            
			                    }  else {
			                    	throw new NutanixException("ERROR_INVALID_IMAGE", "Image with name[ " + imageName + " ] has no disk.");
			                    }
							} else {
								if(diskInfos != null) {
									VmDisksDesc disks = describeVmDisks(diskInfos);
									if (disks.getCDRoms().size() != 0) {
										if (!detachDisks(disks.getCDRoms())) {                                	
											return false; 
				                        }
				                    }
				                    return true;
								} else {
									return false;
								}
							}
						} else {
							logger.error("Failed to add CDROM for Vm: " + vmUuid+ ". Since the vm uuid input is not the same as that of the current vm");
							return false;
						}						
					} catch (ResponseException e) {					
						logger.error(String.format("Failed to add CDROM for Vm:   %s \n Error:  %s", vmUuid, e.getErrorMsg()));
						throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
					} catch (NutanixException ne) {
						throw ne;
					} catch (Exception e) {
						logger.error(String.format("Failed to add CDROM for Vm:   %s \n Error :  %s", vmUuid, e.getMessage()));
						throw new NutanixException("ERROR_CHANGE_CD_ROM", e.getMessage());
					}
				}



				// Looks the network up by exact name among the v3 networks of the VM's cluster.
				// When it is not found, the method sleeps Constants.sleepTimeInMillisecs and calls
				// itself with one retry fewer while the decremented count is still at least 0. For
				// example, retries 2 allows three lookups. An unknown name then throws
				// ERROR_CONFIG_NIC. The NIC is added by a v08 task, with a null model sent as
				// e1000.
				@Override
				public boolean addNic(String networkName, String mac, String model, int retries)
						throws NutanixException {
					try {						
						String netUuid = null;
						logger.info("Cluster uuid is: " + vmInfo.clusterId() + "; Network name: " + networkName);
						List<NetworkResponse> nets = nm.getNetworksByFilterCriteria(vmInfo.clusterId(), "cluster_uuid");
						// Builds a "name = uuid" listing of the cluster's networks, used only for
						// the debug log.
						StringBuffer sb = new StringBuffer("\n");
						for(NetworkResponse nw : nets) {
							sb.append(nw.getSpec().getName() + " = "  + nw.getMetadata().getUuid() + ";\n");
						}		
						logger.debug(String.format("Networks on cluster[ %s ]: \n", vmInfo.clusterId()) + sb.toString());
						for(NetworkResponse nw : nets) {
							if (nw.getSpec().getName().equals(networkName)) {
								netUuid = nw.getMetadata().getUuid();
								break;
							}
						}			
						if (netUuid == null) {
							try {
			                    Thread.sleep(Constants.sleepTimeInMillisecs);
			                }catch (InterruptedException e) {
			                    logger.error("Error occurred while sleeping thread!", e);
			                }
							retries --;
							if(retries >= 0) {
								logger.warn(String.format("Failed to find specified network[ %s ]. Try it again! [%s]", networkName, 10 - retries));
								// retries was already decremented above, and the postfix decrement
								// passes that same value, so each nested call sees one fewer.
								return addNic(networkName, mac, model, retries--);
							}
						}
						if (netUuid == null) {
		                    throw new NutanixException("ERROR_CONFIG_NIC", "Invalid network " + networkName);
		                }
                		logger.info("***************************************************");
                		logger.info("***********vmUuid************:  " + vmInfo.getUuid());                        		
                		logger.info("***********networkName*******:  " + networkName);
                		logger.info("***********networkUuid*******:  " + netUuid);
                		logger.info("***********macAddress********:  " + mac);
                		logger.info("***********clusterUuid*******:  " + vmInfo.clusterId());
                		logger.info("***************************************************");
                		String taskUuid = nm.addNicTORestoreVmV08(vmUuid, netUuid, mac, model==null ? "e1000" : model, vmInfo.clusterId());            			
            			if(taskUuid != null) {
                    		String result = nm.waitTaskV2(taskUuid);
                    		if ("FAILED".equals(result)) {
                    			logger.error("Failed to add nic for network:  " + networkName + " to vm:  " + vmUuid+" on cluster:  " + vmInfo.clusterId());
                    			return false;
                    		} else if(result != null && !result.isEmpty()) {
                    			logger.info("Successfully added nic for network:  " + networkName + " to vm:  " + vmUuid+" on cluster:  " + vmInfo.clusterId());
                    			return true;
                    		} else {
                    			return false;
                    		}            			                 			
                    	} else {
                    		logger.error("Failed to add nic for vm: " + vmUuid + ". Since the task(addNicTORestoreVmV08) uuid returned is null.");
                    		return false;
                    	}            			                 			            			
                    
	                } catch (ResponseException e) {
	                    logger.error(String.format("Failed to add nic for vm   %s \n networkUUID  %s Error:  %s ", vmUuid, networkName,
	                    		e.getErrorMsg()));
	                    throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
	                } catch (NutanixException ne) {
	                    throw ne;
	                } catch (Exception e) {
	                    logger.error(String.format("Failed to add nic for vm   %s \n networkUUID  %s Error:  %s ", vmUuid, networkName,
	                    		e.getMessage()));
	                    throw new NutanixException("ERROR_CONFIG_NIC", e.getMessage());
	                }
				}

				// Reads the power state from the cached spec's resources. vmInfo, which start and
				// stop use, prefers the status resources, so the two can disagree. ON and OFF map
				// in any case; anything else gives INVALID.
				@Override
				public Status getStatus()
						throws NutanixException {
					try {                        
						String status = vmResponse.getSpec().getResources().getPowerState();
						switch (status.toUpperCase()) {
						case "ON":
							return Status.ON;

						case "OFF":
							return Status.OFF;
						}
						logger.warn("Unknown VM status: " + vmResponse.getSpec().getResources().getPowerState().toUpperCase());
						return Status.INVALID;
					} catch (ResponseException e) {
						logger.error(String.format("Failed to get the power State for Vm:   %s  \n Error:  %s", vmInfo.getUuid(), e.getErrorMsg()));
						throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
					} catch (Exception e) {
						logger.error(String.format("Failed to get the power State for Vm:   %s  \n Error:  %s", vmInfo.getUuid(), e.getMessage()));
						throw new NutanixException("ERROR_START_VM", e.getMessage());
					}
				}

				// Appends "key:value" to vmInfo's description the same way as the v2 handle,
				// copies the result onto a fresh v2 conversion of the cached response, and sends
				// that Vm through updateVmV08, waiting on the task. vmInfo keeps the new
				// description even when the update fails.
				@Override
				public boolean setConfiguration(String key, String value)
						throws NutanixException {
					try {
						if (vmInfo.getDescription() == null)  vmInfo.description("");                                                                  
						else if (!vmInfo.getDescription().isEmpty() && !vmInfo.getDescription().endsWith("\n")) vmInfo.description(vmInfo.getDescription() + "\n");
						vmInfo.description(vmInfo.getDescription() + key + ":" + value + "\n");
                        Vm vm = null != vmResponse ? vmConvertor.convert(vmResponse) : null;                 
						vm.setDescription(vmInfo.getDescription());
						String taskUuid =  nm.updateVmV08(vmInfo.getUuid(), vm.getAffinity(), vm, vmInfo.clusterId());
						if(taskUuid != null) {
                    		String result = nm.waitTaskV2(taskUuid);
                    		if ("FAILED".equals(result)) {
                    			logger.error("Failed to update configuration for vm:   " + vmUuid);
                    			return false;
                    		} else if(result != null && !result.isEmpty()) {
                    			logger.info("Successfully updated configuration for vm:   " + vmUuid); 
                    			return true;
                    		} else {
                    			return false;
                    		}            			                 			
                    	} else {
                    		logger.error("Failed to update configuration for vm:   " + vmUuid + ". Since the task(updateVmV08) uuid returned is null.");
                    		return false;
                    	}            			                 			
                    	            			
					} catch (ResponseException e) {
						logger.error(String.format("Failed to update configuration for vm   %s", 
								vmResponse.getMetadata().getUuid()));
						throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
					} catch (Exception e) {
						logger.error(String.format("Failed to update configuration for vm   %s", 
								vmResponse.getMetadata().getUuid()));
						throw new NutanixException("ERROR_MODIFY_VM", e.getMessage());
					}
				}

				// Unlike the v2 handle, each line is split at every colon, and only lines with
				// exactly one colon count, so "url:x:y" is skipped. The key is trimmed before it
				// is compared, but the returned value is not trimmed.
				@Override
				public String getConfiguration(String key)
						throws NutanixException {
					String desc = vmInfo.getDescription();
					if (desc == null) {
						return null;
					}
					for (String l : desc.split("\n")) {
						String[] kvp = l.split(":");
						if ( kvp != null && kvp.length == 2 ) {
							if (kvp[0].trim().equals(key)) {
								return kvp[1];
							} 
						}                                    
					}
					return null;
				}

				@Override
				public String getName()
						throws NutanixException {
					return vmInfo.getName();
				}

				@Override
				public String getUuid()
						throws NutanixException {
					return vmInfo.getUuid();
				}

				// Re-reads the v3 response and rebuilds vmInfo from it. A null response throws
				// ERROR_VM_NOT_FOUND.
				@Override
				public void refresh()
						throws NutanixException {
					try {					
						vmResponse = nm.getVmV3Id(vmUuid);	
						if (vmResponse == null) {
							throw new NutanixException("ERROR_VM_NOT_FOUND", "The vm with uuid " + vmUuid + " does not exist.");
						} else {
							// The model is rebuilt into a new object from newVMDef, so fields
							// missing from the new response become null instead of keeping old
							// values.
							this.vmInfo = updateVMInformation(newVMDef(), vmResponse.getStatus(),vmResponse.getSpec(),vmResponse.getMetadata());
						}                    		
					} catch (ResponseException e) {
						throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
					} catch (NutanixException ne) {
						throw ne;
					}
				}
				
				// Stops the VM when getStatus reads ON, without checking whether the stop worked,
				// and then detaches the disks through a v08 task. Errors are logged and give false
				// instead of being thrown.
				@Override
				public boolean detachDisks(List<Vm_disk> disks) throws NutanixException {
    				boolean status = false;
					try {
						if(getStatus().name().equals("ON")) {
							logger.info("The vm[ " + vmUuid + " ] is powered on, stopping it to detach disk(s).");
							stop();									
						}
						String taskId = nm.detachdisksV08(disks, vmInfo.getUuid(), vmInfo.clusterId());
						if(taskId != null) {
                    		String result = nm.waitTaskV2(taskId);
                    		if ("FAILED".equals(result)) {
                    			logger.error("Failed to detach disk(s) from vm:  " + vmUuid);
                    			return false;
                    		} else if(result != null && !result.isEmpty()) {
                    			logger.info("Successfully detached disk(s) from vm:  " + vmUuid); 
                    			return true;
                    		} else {
                    			return false;
                    		}            			                 			
                    	} else {
                    		logger.error("Failed to detach disk(s) from vm:  " + vmUuid + ". Since the task(detachdisksV08) uuid returned is null.");
                    		return false;
                    	}            			                 			
                    	            			
					} catch (ResponseException e) {
						logger.error(String.format("Failed to detach disk(s) from  Vm   %s \n Error  %s", vmUuid, e.getErrorMsg()));
					} catch (Exception e) {
						logger.error(String.format("Failed to detach disk(s) from  Vm   %s \n Error  %s", vmUuid, e.getMessage()));
					}
    				return status;
    			}
				
				// Deletes vmGuid on the cached VM's cluster through vmInfo.delete, which uses the
				// v3 delete.
				@Override
				public boolean deleteVm(String vmGuid) throws NutanixException {
					try {
						return vmInfo.delete(vmGuid, vmInfo.clusterId());
					} catch  (ResponseException e) {
						logger.error("Failed to delete VM   " + vmInfo.getUuid());
						throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
					}catch (Exception e) {
						logger.error("Failed to delete VM   " + vmInfo.getUuid());
						throw new NutanixException("ERROR_DELETE_VM", e.getMessage());
					}
				}

				// Converts the cached response on each call and returns the converted disk list,
				// or null when it is null or empty.
				@Override
				public List<Vm_disk> getDisks() throws NutanixException {
					List<Vm_disk> disks = null;
					Vm vm = null != vmResponse ? vmConvertor.convert(vmResponse) : null;                 
					if (null != vm.getVm_disk_info() && !vm.getVm_disk_info().isEmpty()) {
						disks = vm.getVm_disk_info();
					}
					return disks;
				}

			};
		} catch (ResponseException e) {
			logger.error("Failed to get VM:   " + vmUuid);
			throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
		} catch (Exception e) {
			logger.error("Failed to get VM:   " + vmUuid);
			throw new NutanixException("ERROR_GET_VM", e.getMessage());
		}
	}

	/**
	 * Fluent model of a v3 VM. Each setter-style method stores a value and returns the same object
	 * for chaining. Instances come from newVMDef and are filled by updateVMInformation; update and
	 * delete talk to the server, and toNutanixVm turns the model back into a VmSpec.
	 */
	public abstract class VM {
		public abstract String getStatus();

		public abstract VM status(String status);

		public abstract String getName();

		public abstract VM name(String Name);

		public abstract String getUuid();

		public abstract VM uuid(String uuid);

		public abstract Integer getCpuSockets();

		public abstract VM cpuSockets(Integer nSockets);

		public abstract Integer getCpuCoresPerSocket();

		public abstract VM cpuCoresPerSocket(Integer nCorePerSocket);

		public abstract Integer getMemoryMiB();

		public abstract VM memoryMiB(Integer nMemoryMib);

		public abstract VMDisk[] getDisks();

		public abstract VM disks(VMDisk[] disks);

		public abstract VMNic[] getNics();

		public abstract VM nics(VMNic[] nics);

		public abstract VMBootConfig getBootConfig();

		public abstract VM bootConfig(VMBootConfig bootConfig);

		public abstract Integer getSpecVersion();

		public abstract VM specVersion(Integer specVersion);

		public abstract String getDescription();

		public abstract VM description(String description);

		public abstract String getHardwareClockTimezone();

		public abstract VM hardwareClockTimezone(String hardwareClockTimezone);

		public abstract VM update(String vmUuid) throws NutanixException;

		public abstract boolean delete(String vmUuid, String clusterId) throws NutanixException;

		public abstract String clusterId();

		public abstract VM setClusterId(String clusterId);

		/**
		 * Builds a v3 spec from the model, leaving out fields that are null or zero. Boot config
		 * is set only when both type and index are present. CPU and memory counts are copied only
		 * when they are non-zero; they are Integers compared with 0, so a null count throws here.
		 * Disks must be DISK or CDROM, otherwise ERROR_INVALID_HOST is thrown. NICs without a type
		 * become NORMAL_NIC, and a set status adds the power state with mechanism HARD.
		 */
		protected VmSpec toNutanixVm() throws NutanixException {
			VmSpec vm = new VmSpec();			
			vm.setResources(new VmResources());
			if(getBootConfig() != null && null != getBootConfig().getType() && getBootConfig().getIndex() != null) {              
			    vm.getResources().setBootConfig(new VmBootConfig());
				vm.getResources().getBootConfig().setBootDevice(new VmBootDevice());
				vm.getResources().getBootConfig().getBootDevice().setDiskAddress(new DiskAddressV3());
				vm.getResources().getBootConfig().getBootDevice().getDiskAddress().setAdapterType(getBootConfig().getType());
				vm.getResources().getBootConfig().getBootDevice().getDiskAddress().setDeviceIndex(getBootConfig().getIndex());
			}
            
            // Example: coresPerSocket 2 and sockets 4 give numVcpusPerSocket 2 and numSockets 4,
            // while 0 leaves that field unset in the spec.
            if (getCpuCoresPerSocket() != 0 ) {
                vm.getResources().setNumVcpusPerSocket(getCpuCoresPerSocket());
             }
            
			if (getCpuSockets() != 0) {
               vm.getResources().setNumSockets(getCpuSockets());
			}
			
			if (getDisks() != null) {
				List<VmDiskV3> diskList = new ArrayList<VmDiskV3>(); 
			    for (VMDisk d:getDisks()) {
			    	VmDiskV3 nd = new VmDiskV3();
                    nd.setDeviceProperties(new VmDiskDeviceProperties());
                    nd.getDeviceProperties().setDiskAddress(new DiskAddressV3());
                    nd.getDeviceProperties().getDiskAddress().setAdapterType(d.getAdapterType());
                    // Device types are compared case-sensitively, so "disk" is rejected. A source
                    // uuid on either type becomes an image reference, and only DISK entries carry
                    // a size.
                    if (!d.getDeviceType().equals("CDROM")) {
                        if (!d.getDeviceType().equals("DISK"))
                            throw new NutanixException("ERROR_INVALID_HOST", "Invalid disk device type " + d.getDeviceType() + ", should be DISK or CDROM.");
                        
                        if(d.getSourceUuid() != null) {
                        	nd.setDataSourceReference(new Reference());
                        	nd.getDataSourceReference().setKind("image");
                        	nd.getDataSourceReference().setUuid(d.getSourceUuid());
                        }
                        
                        nd.setDiskSizeMib(d.getSizeMib());
                    } else if(d.getSourceUuid() != null) {
                    	nd.setDataSourceReference(new Reference());
                    	nd.getDataSourceReference().setKind("image");
                    	nd.getDataSourceReference().setUuid(d.getSourceUuid());
                    }
                    nd.getDeviceProperties().setDeviceType(d.getDeviceType());
                    nd.getDeviceProperties().getDiskAddress().setDeviceIndex(d.getAdapterDevIndex());	                    
                    diskList.add(nd);                                              
            	}
			    vm.getResources().setDiskList(diskList);
            }
			
			if (getNics() != null) {
				List<VM_Nic_V3> nicList = new ArrayList<VM_Nic_V3>();
				for (VMNic n:getNics()) {
					VM_Nic_V3 nn = new VM_Nic_V3();
                    nn.setSubnetRef(new SubnetRefV3());
                    nn.setMacAddress(n.getMac());
                    nn.getSubnetRef().setUuid(n.getNetworkUuid());
                    nn.setNicType(n.getNicType() != null ? n.getNicType() : "NORMAL_NIC");
                    nn.setModel(n.getModel());
                    nicList.add(nn);
				}            	
            	vm.getResources().setNicList(nicList);
            }
			        
            if (getMemoryMiB() != 0) {
            	vm.getResources().setMemorySizeMib(getMemoryMiB());                
            }
            
            if (getName() != null) {
            	vm.setName(getName());
            }
            if (getStatus() != null) {
            	vm.getResources().setPowerState(getStatus());
            	vm.getResources().setPowerStateMechanism(new VmPowerStateMechanism());  
            	vm.getResources().getPowerStateMechanism().setMechanism("HARD");
            }
            if (getDescription() != null) {
            	vm.setDescription(getDescription());
            }
            if(getHardwareClockTimezone() != null) {
            	vm.getResources().setHardwareClockTimezone(getHardwareClockTimezone());
            }
            // The cluster reference is added only when a cluster id is set, with kind "cluster".
            if(this.clusterId() != null) {
            	vm.setClusterReference(new ClusterReference());
            	vm.getClusterReference().setKind("cluster");
                vm.getClusterReference().setUuid(this.clusterId());
            }
            return vm;
		}
             
                  

	};

	/**
	 * Creates an empty VM model whose fields all start as null. getDisks and getNics return empty
	 * arrays instead of null. Each object has its own retry budget for update.
	 */
	public VM newVMDef() {
		return new VM() {
			int tries = 5;

			private String status = null;
			private String name = null;
			private String uuid = null;
			private Integer sockets = null;
			private Integer coresPerSocket = null;
			private Integer memoryMib = null;
			VMDisk[] disks = null;
			VMNic[] nics = null;
			VMBootConfig bootConfig = null;
			private Integer specVersion = null;
			private String description = null;
			private String hardwareClockTimezone = null;
			private String clusterId = null;

			@Override
			public String getStatus() {
				return status;
			}

			@Override
			public String getName() {
				return name;
			}

			@Override
			public String getUuid() {
				return uuid;
			}	   
			
			@Override
			public Integer getCpuSockets() {
				return sockets;
			}

			@Override
			public Integer getCpuCoresPerSocket() {
				return coresPerSocket;
			}

			@Override
			public Integer getMemoryMiB() {
				return memoryMib;
			}
			
			@Override
			public VMDisk[] getDisks() {
				if(disks == null) {
					return new VMDisk[0];
				}
				return disks;
			}

			@Override
			public VMNic[] getNics() {
				if(nics == null) {
					return new VMNic[0];
				}
				return nics;
			}

			@Override
			public VMBootConfig getBootConfig() {
				return bootConfig;
			}

			@Override
			public Integer getSpecVersion() {
				return specVersion;
			}

			@Override
			public String getDescription() {
				return description;
			}

			@Override
			public String getHardwareClockTimezone() {
				return hardwareClockTimezone;
			}

			@Override
			public VM status(String status) {
				this.status = status;
				return this;
			}

			@Override
			public VM name(String name) {
				this.name = name;
				return this;
			}

			@Override
			public VM uuid(String uuid) {
				this.uuid = uuid;
				return this;
			}

			@Override
			public VM cpuSockets(Integer nSockets) {
				this.sockets = nSockets;
				return this;
			}

			@Override
			public VM cpuCoresPerSocket(Integer nCorePerSocket) {
				this.coresPerSocket = nCorePerSocket;
				return this;
			}

			@Override
			public VM memoryMiB(Integer nMemoryMib) {
				this.memoryMib = nMemoryMib;
				return this;
			}

			@Override
			public VM disks(VMDisk[] disks) {
				this.disks = disks;
				return this;
			}

			@Override
			public VM nics(VMNic[] nics) {
				this.nics = nics;
				return this;
			}

			@Override
			public VM bootConfig(VMBootConfig bootConfig) {
				this.bootConfig = bootConfig;
				return this;
			}

			@Override
			public VM specVersion(Integer specVersion) {
				this.specVersion = specVersion;
				return this;
			}

			@Override
			public VM description(String description) {
				this.description = description;
				return this;
			}

			@Override
			public VM hardwareClockTimezone(String hardwareClockTimezone) {
				this.hardwareClockTimezone = hardwareClockTimezone;
				return this;
			}

			@Override
			public VM setClusterId(String clusterId) {
				this.clusterId = clusterId;
				return this;	                   
			}

			// Sends this object's state as a full v3 spec, using the stored spec version. On a
			// retryable error it re-reads the VM, takes its current spec version into this object,
			// and sends again, answering with what that send gives. The retry budget is
			// the tries field, 5 per object. It is never reset, so later update calls on the same
			// object share what is left of it.
			@Override
			public VM update(String vmUuid) throws NutanixException {
				VmIntentResponseV3 res = null;
				VMIntentInput vmDef =	new VMIntentInput();
				vmDef.setMetadata(new CommonMetadataResponse());
				vmDef.getMetadata().setKind("vm");
				vmDef.getMetadata().setSpecVersion(this.getSpecVersion());
				vmDef.setApiVersion("3.1.0");
				// toNutanixVm runs before the try, so its NutanixException, such as one for a bad
				// disk type, reaches the caller directly.
				vmDef.setSpec(this.toNutanixVm());                
				try {
					res = nm.updateVm_V3(vmDef, vmUuid);
				} catch (ResponseException e) {
					if (needRetry(e)) {

						if (tries-- > 0) {
							// The re-read VM supplies only the new spec version; all other state
							// in this object is sent again unchanged.
							res = nm.getVmV3Id(vmUuid);
							this.specVersion(res.getMetadata().getSpecVersion());
							return this.update(vmUuid);
						} else {
							throw e;
						}

					} else {
						throw e;
					}
				} catch (Exception e) {
					throw new NutanixException("ERROR_CREATE_VM", e.getMessage());
				}                
				// On success the server's answer is written back into this same object, so the
				// caller's reference then holds the new spec version and state.
				return updateVMInformation(this, res.getStatus(),res.getSpec(),res.getMetadata());
			}
					
			// Deletes by the given uuid and cluster id, not by this object's own uuid and cluster
			// fields.
			@Override
			public boolean delete(String vmUuid, String clusterId) throws NutanixException {
				try {
					return nm.deleteV3Vm(vmUuid, clusterId);
				} catch (ResponseException e) {
					throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
				} catch (Exception e) {
					throw new NutanixException("ERROR_DELETE_VM", e.getMessage());
				}
			}

			@Override
			public String clusterId() {			
				return clusterId;
			}             	            
		};
	}

  /**
   * Value view of one v3 disk: its source image uuid, size in MiB, device type, bus and index
   * within the bus.
   */
  public abstract class VMDisk {
      public abstract String getSourceUuid(); // null for blank disk

      public abstract Integer getSizeMib();

      public abstract String getDeviceType();

      public abstract String getAdapterType();

      public abstract Integer getAdapterDevIndex();


      @Override
      public String toString() {
          return String.format("Disk [%s] resides on %s bus index %d, size %d Mib",
              getDeviceType(),
              getAdapterType(),
              getAdapterDevIndex(),
              getSizeMib());
      }
  };
  

  /**
   * Value view of one v3 NIC. toString joins the IPs with a comma and a space, so two IPs x and y
   * give "Nic [MAC:m] addresses: x, y.".
   */
  public abstract class VMNic {
      public abstract String getNicType();

      public abstract String getNetworkUuid();

      public abstract String getMac();

      public abstract String getModel();

      public abstract String[] getIPs();

      @Override
      public String toString() {
          String res = String.format("Nic [MAC:%s] addresses: ", getMac());
          String ips = "";
          if (getIPs() != null) {
              for (String i : getIPs()) {
                  if (!ips.isEmpty()) {
                      ips += ", ";
                  }
                  ips += i;
              }
          }
          return res + ips + ".";
      }
  };

  /**
   * Boot bus and index. updateVMInformation builds one even when the VM has no boot config, with
   * both values null, so toNutanixVm then sends no boot config.
   */
  public abstract class VMBootConfig {
      public abstract String getType();

      public abstract Integer getIndex();


      @Override
      public String toString() {
          return String.format("Booting is configured from %s bus index %d", getType(), getIndex());
      }
  };


	/**
	 * Captures the type and index in an anonymous VMBootConfig; either may be null.
	 */
	public VMBootConfig newVMBootConfigDef(final String type, final Integer idx) {
      return new VMBootConfig() {

          @Override
          public String getType() {
              return type;
          }

          @Override
          public Integer getIndex() {
              return idx;
          }
      };

  } 
  
  /**
   * Captures the five values in an anonymous VMDisk. A null source means no image reference is
   * sent by toNutanixVm.
   */
  public VMDisk newVMDiskDef(final String devType, final String source, final Integer sizeMib, final String adapterType, final Integer index) {
        return new VMDisk() {
            @Override
            public String getSourceUuid() {
                return source;
            }

            @Override
            public Integer getSizeMib() {
                return sizeMib;
            }

            @Override
            public String getDeviceType() {
                return devType;
            }

            @Override
            public String getAdapterType() {
                return adapterType;
            }

            @Override
            public Integer getAdapterDevIndex() {
                return index;
            }
        };

    }
  
  /**
   * Captures the five values in an anonymous VMNic. The IPs array is returned as given, not
   * copied.
   */
  public VMNic newVMNicDef(final String network, final String mac, final String[] IPs, final String nicType, final String model) {
      return new VMNic() {
          @Override
          public String getNetworkUuid() {
              return network;
          }

          @Override
          public String getMac() {
              return mac;
          }

          @Override
          public String[] getIPs() {
              return IPs;
          }

          @Override
          public String getNicType() {
              return nicType;
          }

          @Override
          public String getModel() {
              return model;
          }

      };
  }  
  

  /**
   * Fills v from a v3 spec, status and metadata, then returns v itself. Disks and NICs come from
   * the spec. A NIC without a model gets "E1000", and one without a subnet reference gets a null
   * network. Boot type and index come from the spec's boot device, or are null. The power state
   * prefers the status resources, then the spec, and falls back to OFF. The uuid and spec version
   * come from the metadata, and the cluster id from the spec's cluster reference.
   */
  private VM updateVMInformation(VM v, VmDefStatus status, VmSpec vm, CommonMetadataResponse meta) {
  	ArrayList<VMDisk> disks = new ArrayList<VMDisk>();
      for (VmDiskV3 disk : vm.getResources().getDiskList()) {
          disks.add(newVMDiskDef(
              disk.getDeviceProperties().getDeviceType(),
              (disk.getDataSourceReference() == null) ? null : disk.getDataSourceReference().getUuid(),
                  disk.getDiskSizeMib(),
                  disk.getDeviceProperties().getDiskAddress().getAdapterType(),
                  disk.getDeviceProperties().getDiskAddress().getDeviceIndex()));
      }
      ArrayList<VMNic> nics = new ArrayList<VMNic>();
      for (VM_Nic_V3 nic : vm.getResources().getNicList()) {
          // IPs are collected per NIC. A NIC without addresses gets an empty array, never null.
          List<String> ips = new ArrayList<String>();
          if (nic.getIpAddresses() != null) {
              for (IPAddressV3 i : nic.getIpAddresses()) {
                  ips.add(i.getIpAddress());
              }
          }
          nics.add(newVMNicDef(
              ((nic.getSubnetRef() == null) ? null : nic.getSubnetRef().getUuid()),
                  nic.getMacAddress(),
                  ips.toArray(new String[ips.size()]),
                  nic.getNicType(),
                  nic.getModel() != null? nic.getModel() : "E1000"
                 ));
      }

      String bootType = vm.getResources().getBootConfig() != null ? vm.getResources().getBootConfig().getBootDevice().getDiskAddress().getAdapterType() : null;
      Integer bootIndex = vm.getResources().getBootConfig() != null ? vm.getResources().getBootConfig().getBootDevice().getDiskAddress().getDeviceIndex() : null;
      String powerState = null;
      if (status != null && status.getResources() != null) {
      	powerState = status.getResources().getPowerState();
      } else if (vm.getResources() != null){
      	powerState = vm.getResources().getPowerState();
      }
      // Example: status resources null and spec power state "ON" give status "ON"; when both are
      // null the status is "OFF".
      return v.status(powerState == null ? VmPowerStatus.OFF.name() : powerState)
              .name(vm.getName())                     
              .uuid(meta.getUuid())
              .cpuSockets(vm.getResources().getNumSockets())
              .cpuCoresPerSocket(vm.getResources().getNumVcpusPerSocket())
              .memoryMiB(vm.getResources().getMemorySizeMib())
              .disks(disks.toArray(new VMDisk[disks.size()]))
              .nics(nics.toArray(new VMNic[nics.size()]))
              .bootConfig(newVMBootConfigDef(bootType, bootIndex))
              .specVersion(meta.getSpecVersion())
              .description(vm.getDescription())
              .hardwareClockTimezone(vm.getResources().getHardwareClockTimezone())
              .setClusterId(vm.getClusterReference().getUuid());
      }

	// if it's pc , it is true , otherwise false
	public boolean isPrismCentral() {
		return nm.isPrismCentral();
	}

	/**
	 * With a cluster id, returns the hosts filtered by cluster_uuid; otherwise every host.
	 * ResponseException becomes NutanixException, and other failures are logged and give null.
	 */
	private List<HostInfo> getHosts(String clusterId) throws NutanixException {
		List<HostInfo> hostInfo;
		try {
			if (StringUtil.isNotEmpty(clusterId))
				return nm.getHostsFilterCriteria(clusterId, CLUSTER_UUID);
			else
				hostInfo = nm.getHosts();
		} catch (ResponseException e) {
			logger.error("Failed to get hosts  :" + e.getErrorMsg());
			throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
		} catch (Exception e) {
			logger.error("Failed to get hosts :" + e.getMessage());
			return null;
		}
		return hostInfo;
	}

	/**
	 * Lists clusters through the v2 call. ResponseException becomes NutanixException, and other
	 * failures are logged and give null.
	 */
	public List<ClusterDTO> getClustersV2() throws NutanixException {
		try {
			return nm.getClustersV2();
		} catch (ResponseException e) {
			logger.error("Failed to list the clusters :" + e.getErrorMsg());
			throw new NutanixException(ErrorType.getEnumType(e.getErrorCode()).name(), e.getErrorMsg());
		} catch (Exception e) {
			logger.error("Failed to list the clusters :" + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the hosts of clusterId other than hostUuid, but only when
	 * checkIsNeedToSupportAffinty is true; otherwise the list is empty. Example: hosts A, B and C
	 * with hostUuid B give A and C.
	 */
	private List<HostInfo> getRemainingHosts(String hostUuid, String clusterId) throws NutanixException {
		List<HostInfo> tempHosts = new ArrayList<HostInfo>();
		
		if(!isPrismCentral()) {
			if(!checkIsNeedToSupportAffinty()) return Collections.<HostInfo>emptyList();;
			List<HostInfo> info = getHosts(clusterId);
			if (info != null && info.size() > 0) {
				for(HostInfo host : info) {
					if (!host.getUuid().equals(hostUuid)) {
						tempHosts.add(host);
					}
				}
			}
		} else {
			if(checkIsNeedToSupportAffinty()) {
				List<HostInfo> info = getHosts(clusterId);
				if (info != null && info.size() > 0) {
					for(HostInfo host : info) {
						if (!host.getUuid().equals(hostUuid)) {
							tempHosts.add(host);
						}
					}
				}				
			} else
				 Collections.<HostInfo>emptyList();
		}
		return tempHosts;
	}	
	

	/**
	 * Returns null for a null or empty hostUuid; otherwise an AFFINITY policy listing only that
	 * host. clusterId is not used.
	 */
	public Affinity configAffinity(String hostUuid, String clusterId) throws NutanixException {
		Affinity aff = null;		
		if(StringUtil.isNotEmpty(hostUuid)) {
			aff = new Affinity();
			List<String> hosts = new ArrayList<>();
			hosts.add(hostUuid);
			aff.setHost_uuids(hosts);
			aff.setPolicy("AFFINITY");
		} 
		return aff;
	}

	/**
	 * Keeps only the v3 networks whose cluster reference uuid equals clusterId, copying uuid, name
	 * and VLAN id into a v2 NetworkConfig. An empty clusterId keeps none, and entries without
	 * metadata, spec or cluster reference are skipped.
	 */
	private List<NetworkConfig> convertToV2Network(List<NetworkResponse> networksV3, String clusterId) {
		List<NetworkConfig> networkResponse = new ArrayList<>();
        if (networksV3 != null) {
            if (networksV3.size() > 0) {
            	if(StringUtil.isNotEmpty(clusterId)) {
	                networksV3.stream().forEach((NetworkResponse n) -> {
	                	if(null != n.getMetadata() && null != n.getSpec() && null != n.getSpec().getClusterReference() 
	                			&& StringUtil.isNotEmpty(n.getSpec().getClusterReference().getUuid()) 
	                			&& n.getSpec().getClusterReference().getUuid().equals(clusterId)) {
		                	NetworkConfig config = new NetworkConfig();
		                	config.setUuid(n.getMetadata().getUuid());
		                	config.setName(n.getSpec().getName());
		                	if(n.getSpec().getResources() != null) {
		                		config.setVlan_id(n.getSpec().getResources().getVlanId());
		                	}
		                	networkResponse.add(config);	   
	                	}
		            });    
                }	                
            }
        }
		return networkResponse;
	}
			
	
    /**
     * Configures basic log4j output, connects over https using the server named by the
     * nutanix.server system property or its default, and disconnects again.
     */
    public static void main(String[] args) throws Exception{
        BasicConfigurator.configure();
        NutanixInstance nInst = new NutanixInstance(System.getProperty("nutanix.server", "10.60.23.12"), "example_user", "<password>", "https", 9440);
        nInst.close();
    }

    /**
     * Runs a fixed sequence against a fresh connection: list clusters, create and delete a
     * network, create a VM, set configuration, add a disk and a NIC, upload and mount an image,
     * start, stop, list, then delete the VM and the image and close. Each step catches and logs
     * its own failure and carries on, so a result left null by one step is used by the later ones.
     * The nutanixInstance parameter is replaced at once by the new connection.
     */
    public void FrameworkTestAPI(NutanixInstance nutanixInstance, String IP,String userName, String password, Integer port, String vmName, String ImagName) {
        try {
            nutanixInstance = new NutanixInstance(IP, userName, password, "https", port);
        } catch (InvalidLoginException e) {
        	logger.error("Failed to connect " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Get the clusters:
        List<ClusterDTO> clusters = null;
        try {
            clusters = nutanixInstance.getClustersV2();
        } catch (NutanixException e) {
        	logger.error("Failed to get clusters " + e.getMessage());
            e.printStackTrace();
        }

        // Create a new netwrok on the speciifc cluster
        try {
            nutanixInstance.createNetwork(clusters.get(0).getCluster_uuid(), "new Netwrok");
        } catch (NutanixException e) {
        	logger.error("Failed to create Netwrok " + e.getMessage());
            e.printStackTrace();
        }

        //Delete a netwrok on specific cluster I just created
        try {
            nutanixInstance.deleteNetwork("new Netwrok", clusters.get(0).getCluster_uuid());
        } catch (NutanixException e) {
        	logger.error("Failed to connect " + e.getMessage());
            e.printStackTrace();
        }

        NutanixVm vm = null;
        try {
        	// create VM on the specified cluster 
            vm= nutanixInstance.createVm(vmName, 1, 2048, clusters.get(0).getCluster_uuid() , "", "Nutanix Perform ivm support", null, null);
        } catch (NutanixException e) {
        	logger.error("Failed to create vm " + e.getMessage());
            e.printStackTrace();
        }

        // Add a configuration for VM object
        try {
        	vm.setConfiguration("description", "pcIVMsupport");
        } catch (NutanixException e) {
        	logger.error("Failed to set configuration " + e.getMessage());
            e.printStackTrace();
        }

        // get all storage conatiners for VM object:
        String[] storageData = null;
        try {
            storageData = nutanixInstance.getStoragedata(clusters.get(0).getCluster_uuid());
        } catch (NutanixException e) {
        	logger.error("Failed to getsotreddata " + e.getMessage());
            e.printStackTrace();
        }

        //Add a Disc for the VM
        try {
            vm.addDisk(storageData[0], new Long(2097152), "IDE", clusters.get(0).getCluster_uuid());
        } catch (NutanixException e) {
        	logger.error("Failed to add disc " + e.getMessage());
            e.printStackTrace();
        }

        // get all netwroks for specific Cluster object
		String[] networks = null;
        try {
            networks = nutanixInstance.getNetworks(clusters.get(0).getCluster_uuid());
        } catch (NutanixException e) {
        	logger.error("Failed to get Netwroks " + e.getMessage());
            e.printStackTrace();
        }

        // Add NIC to VM
        try {
            String mac = null;
			try {
			    // Builds a random 12-character MAC and formats it with colons before it is passed
			    // to addNic.
			    mac = nutanixInstance.normalizeMAC(nutanixInstance.randomMacString());
			} catch (Exception e) {
				logger.error("Failed to get mac address " + e.getMessage());
			    e.printStackTrace();
			}
            vm.addNic(networks[0], mac, "e1000", 10);
        } catch (NutanixException e) {
        	logger.error("Failed to connect " + e.getMessage());
            e.printStackTrace();
        }

        // upload image to healper container on specifc cluster
        String imageid = null;
        try {
            imageid = nutanixInstance.uploadIsoImage(storageData[0], ImagName, "C:/Users/Administrator/Desktop/image-livecd-2831fd2a-78a1-4d1c-a33f-d6762083ba5e.iso", "10.60.11.45", "ISO_IMAGE");
        } catch (NutanixException e) {
        	logger.error("Failed to upload image " + e.getMessage());
            e.printStackTrace();
        }

        // now set the imaget to CD for a particular Vm object
        try {
            vm.setOpticalDrive(imageid, ImagName, clusters.get(0).getCluster_uuid());
        } catch (NutanixException e) {
        	logger.error("Failed to add cdrom " + e.getMessage());
            e.printStackTrace();
        }

        // Adding the configuration to VM object
        try {
            vm.setConfiguration("description", "pcIVMsupport");
        } catch (NutanixException e) {
        	logger.error("Failed to set configuration " + e.getMessage());
            e.printStackTrace();
        }

        //start the VM object
        try {
            vm.start();
        } catch (NutanixException e) {
        	logger.error("Failed to start  the vm  by name " + e.getMessage());
            e.printStackTrace();
        }

        //stop the VM object
        try {
            vm.stop();
        } catch (NutanixException e) {
        	logger.error("Failed to stop  the vm  by name " + e.getMessage());
            e.printStackTrace();
        }

        //List images on ths specifc cluster
        try {
            nutanixInstance.listImages();
        } catch (NutanixException e) {
        	logger.error("Failed to list images  " + e.getMessage());
            e.printStackTrace();
        }

        // get list of VM object on the Cluster
        try {
            nutanixInstance.listVms();
        } catch (Exception e) {
        	logger.error("Failed to list vms " + e.getMessage());
            e.printStackTrace();
        }

        // get list of networks on the cluster
        try {
            nutanixInstance.getNetworks(clusters.get(0).getCluster_uuid());
        } catch (NutanixException e) {
        	logger.error("Failed to get netwroks " + e.getMessage());
            e.printStackTrace();
        }

        // look up the vm by name through the nutanix manager and delete it on the server
        String vmid = null;
        try {
            vmid = nutanixInstance.getNutanixManager().getVmByName(vmName).getUuid();
        } catch (Exception e) {
        	logger.error("Failed to get by name " + e.getMessage());
            e.printStackTrace();
        }
        try {
            vm.deleteVm(vmid);
        } catch (NutanixException e) {
        	logger.error("Failed to delete the vm  by name " + e.getMessage());
            e.printStackTrace();
        }

        //delete the ISO image
        try {
            nutanixInstance.deleteIsoImage(imageid);
        } catch (NutanixException e) {
        	logger.error("Failed to delete iso image " + e.getMessage());
            e.printStackTrace();
        }

        // close the instance of the server connection
        try {
            nutanixInstance.close();
        } catch (Exception e) {
        	logger.error("Failed to close the server  " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Turns 12 characters into six colon-separated pairs, for example "A1B2C3D4E5F6" into
     * "A1:B2:C3:D4:E5:F6". A 17-character value is returned unchanged. Any other length, null or
     * empty input throws. The characters themselves are not checked.
     */
    private String normalizeMAC(String mac) throws Exception {
		if(mac != null && !mac.isEmpty()) {
			if(mac.length() == 12) {
				String result = "";
				for(int i = 0; i < 6; i++) {
					result += mac.substring(i*2, i*2+2) +":";
				}
				// The loop leaves a trailing colon after the sixth pair, which this removes.
				return result.replaceAll(":$", "");
			} else if(mac.length() == 17) {
				return mac;
			} else {
				throw new Exception("Invalid MAC address(" + mac + ") found! Possible error already occurred in previous steps.");
			}
		} else {
			throw new Exception("Empty MAC address found! Possible error already occurred in previous steps.");
		}
	}
	
	/**
	 * Appends three random bytes, as upper-case hex, to a fixed six-character prefix, giving the
	 * 12 characters that normalizeMAC expects.
	 */
	private String randomMacString() {
        String randomPart = "";

        for (int i = 0; i < 3; i++) {
            // Java's Formatter prints a negative byte with %X as unsigned, so 255 cast to byte
            // prints "FF". Width 2 pads with a space, which the replaceAll below turns into zero:
            // 5 becomes " 5" and then "05".
            randomPart += String.format("%1$2X", (byte) (Math.random() * 256));
        }
        return "525400" + randomPart.replaceAll(" ", "0");
    }
	
  
	/**
	 * True for ERROR_NEED_RETRY, SPEC_VERSION_MISMATCH and ERROR_PROCESSING_RESPONSE_BODY, and
	 * only after a five-second sleep, so each caller retry is spaced out without its own wait.
	 * Other codes return false at once.
	 */
	private boolean needRetry(ResponseException ex) {
		if(ErrorType.getEnumType(ex.getErrorCode()).name().equals("ERROR_NEED_RETRY")
				|| ErrorType.getEnumType(ex.getErrorCode()).name().equals("SPEC_VERSION_MISMATCH")
				|| ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue() == ex.getErrorCode()) {
			try {
				Thread.sleep(5 * 1000);
			} catch (InterruptedException e) {
				logger.warn("Interrupted.", e);
			}
			return true;
		}
		
		return false;
	}
	
    /**
     * Returns the v3 cluster list straight from the manager, without any error mapping.
     */
    public List<ClusterIntentResponse> getClusters() {
		return nm.getClustersV3();
	}
    
    /**
     * Uses the same rules as checkClusterVersion, except that with major part 5 the minor part
     * must be strictly above 10. "5.10" gives false here but true in checkClusterVersion, while
     * "5.11" and "6.5" pass both.
     * Any failure gives false.
     */
    public boolean checkIsNeedToSupportAffinty() {
		boolean checkVersion = false;
		try {			
			ClusterDTO details = nm.getCluster();
			if(null != details && null != details.getRackableUnits()) {
				if(details.getRackableUnits().size() > 0) {
					logger.error("The version of the Nutanix Server :" + details.getVersion());
					RackableUnits unit = details.getRackableUnits().get(0);					 
					if(null != unit) {
						if(!details.getVersion().isEmpty()
								&& !unit.getModelName().isEmpty()
								&& null != unit.getModelName() && !unit.getModelName().toLowerCase().equals(COMMUNITY_EDITION)
								&& null != details.getVersion()) {
							String[] values = details.getVersion().split("\\.");
							if(values.length > 1 && values.length <= 4 && 
									(Integer.parseInt(values[0]) > 5 || Integer.parseInt(values[0]) == 5 && Integer.parseInt(values[1]) > 10) ) {
								checkVersion = true;
							}
						}
					}
				}				
			}					
		} catch(Exception e) {
			logger.error("Failed to get the cluster version "  + e.getMessage());
		} 		
        return checkVersion;
	}
    
    /**
     * Returns the version split on dots, for example "5.20.1" as ["5","20","1"], or null when
     * there are no rackable units, the first unit is the community edition, the version is empty,
     * or any step throws. Callers parse and check the parts themselves, as createVm does.
     */
    public String[] getNutanixClusterVersion() {
		String[] values = null;
		try {			
			ClusterDTO details = nm.getCluster();
			if(null != details && null != details.getRackableUnits()) {
				if(details.getRackableUnits().size() > 0) {
					logger.info("The version of the Nutanix Server :" + details.getVersion());
					RackableUnits unit = details.getRackableUnits().get(0);					 
					if(null != unit) {
						if(!details.getVersion().isEmpty()
								&& !unit.getModelName().isEmpty()
								&& null != unit.getModelName() && !unit.getModelName().toLowerCase().equals(COMMUNITY_EDITION)
								&& null != details.getVersion()) {
							 values = details.getVersion().split("\\.");							
						}
					}
				}				
			}					
		} catch(Exception e) {
			logger.error("Failed to get the cluster version "  + e.getMessage());
		} 		
        return values;
	}
}
