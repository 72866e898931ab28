/*
 * Serializable bean describing one virtual machine, filled through setters and read through
 * getters. decodeName and encodeName turn '/', '\\' and '%' into and out of percent escapes, and
 * setVMName and setVMresPool store the decoded form. Power, tool and node state are kept as long
 * ordinals of their enums and start at an unknown constant's ordinal. initialize resets most
 * fields to empty strings, zero or false.
 */
package com.mimenex.nutanixmanager;

import com.mimenex.nutanixmanager.internal.v2.objects.Boot;

import java.io.Serializable;
import java.util.List;

public class VM_Info implements Serializable  {
	private static final long serialVersionUID = 1L;
	
	private String vmName = null;
	
	private String vmUUID = null;
	private String vmHostName = null;
	private String vmVMX = null;
	private String vmInstanceUUID = null;
	private String vmEsxHost = null;
	private String vmCluster = null;
	
	private String vmGuestOS = null;
	/**
	 * Holds a PowerState ordinal, not the enum, so comparisons must also use ordinal(); reordering
	 * the PowerState constants changes what stored numbers mean.
	 */
	private long powerState = PowerState.Unknown.ordinal();
	private String vmIP = null;
	private String vmresPool = null;
	private String vmVersion = null;
	private String errorString = null;
	private long messageCode=0;
	private boolean isUEFI=false;
	/**
	 * Defaults to 0, and initialize does not reset it.
	 */
	private int connectionState;
	private boolean isVCM = false;
	private boolean isIVM = false;
	private boolean isARVM = false;
	private boolean isIVMLinux = false;
	private boolean isARVMLinux = false;
	private boolean isVSBVM = false;
	/**
	 *  virtual machine is essential license? 
	 */
	private boolean isEssentialLicense = false;
	private int memoryMB = 0;
	private String vmMoRef = null;
	
	private boolean isManagedByVCloud = false;
	/**
	 * Not explicitly initialized, so it starts false like the other flags, and initialize leaves
	 * it alone.
	 */
	private boolean isARIVMLinux;
	
	private long num_vcpus = 0;
	private long num_cores_per_vcpu = 0;
	
	/**
	 * Stored as an ordinal of AHVToolState; nodeType below does the same with AHV_NODE_TYPE.
	 */
	private long toolState = AHVToolState.AHV_GUEST_TOOLS_UNKNOWN.ordinal();
	
	private long nodeType = AHV_NODE_TYPE.Unknown.ordinal();

    public static enum Hearbeat {
		Unknown, 
		Success,
		Failure
	}
	
	/**
	 * Has no default, so it is null until setVmHeartbeatState is called, and initialize does not
	 * touch it.
	 */
	private Hearbeat vmHeartbeatState;
	
	private boolean isTemplate = false;
	
	private Boot bootInfo;
	
	/*
	 * decode the escape characters in the name and resource pool
	 */
	public static String decodeName(String vmName){
		// Slash and backslash escapes match in both lower- and upper-case hex, and %25 is decoded
		// last so an escaped escape survives: "%252f" becomes "%2f", not "/". Null gives an empty
		// string rather than null.
		String slash = "%2f";
		String back_slash = "%5c";
		String percent = "%25";
		if(null == vmName){
			return "";
		}
		String decodeStr = vmName.replace(slash, "/");
		decodeStr = decodeStr.replace("%2F", "/");
		decodeStr = decodeStr.replace(back_slash, "\\");
		decodeStr = decodeStr.replace("%5C", "\\");
		decodeStr = decodeStr.replace(percent, "%");
		return decodeStr;
	}
	
	/**
	 * Emits only lower-case escapes, and null gives an empty string. Example: "a/b%" becomes
	 * "a/b%25", then "a%2fb%25", and decodeName turns that back into "a/b%".
	 */
	public static String encodeName(String vmName){
		String slash = "%2f";
		String back_slash = "%5c";
		String percent = "%25";
		if(null == vmName){
			return "";
		}
		//percent should be encoded at first, otherwise it'll encode mistakenly again.
		String encodeStr = vmName.replace("%", percent);
		encodeStr = encodeStr.replace("/", slash);
		encodeStr = encodeStr.replace("\\", back_slash);
		return encodeStr;
	}
	
	public String getVMName() {
		return this.vmName;
	}
	
	public void setVMName(String vmName) {
		// Stores the decoded form, so passing encodeName output restores the raw name; getVMName
		// returns it without re-encoding.
		this.vmName = decodeName(vmName);
	}
	
	public long getPowerState() {
		return powerState;
	}

	public void setPowerState(long powerState) {
		this.powerState = powerState;
	}
	
	public long getMessageCode() {
		return messageCode;
	}
	public void setMessageCode(long messageCode) {
		this.messageCode = messageCode;
	}
	public String getVMUUID() {
		return vmUUID;
	}
	public void setVMUUID(String vmUUID) {
		this.vmUUID = vmUUID;
	}
	public String getVMHostName() {
		return vmHostName;
	}
	public void setVMHostName(String vmHostName) {
		this.vmHostName = vmHostName;
	}
	public String getVMVMX() {
		return vmVMX;
	}
	public void setVMVMX(String vmVMX) {
		this.vmVMX = vmVMX;
	}
	public String getVMvmInstanceUUID() {
		return vmInstanceUUID;
	}
	public void setvmInstanceUUID(String instUUDI) {
		vmInstanceUUID = instUUDI;
	}
	public String getvmEsxHost() {
		return vmEsxHost;
	}
	public void setvmEsxHost(String esxHost) {
		vmEsxHost = esxHost;
	}
	public String getvmGuestOS() {
		return vmGuestOS;
	}
	public void setvmGuestOS(String guestOS) {
		vmGuestOS = guestOS;
	}
	public String getVMIP() {
		return vmIP;
	}
	public void setVMIP(String vmIP) {
		this.vmIP = vmIP;
	}
	public String getVMresPool() {
		return vmresPool;
	}
	public void setVMresPool(String vmresPool) {
		// Resource pool names are decoded the same way as VM names.
		this.vmresPool = decodeName(vmresPool);
	}
	public void setVmVersion(String vmVersion) {
		this.vmVersion = vmVersion;
	}
	public String getVmVersion() {
		return vmVersion;
	}
	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}
	public String getErrorString() {
		return errorString;
	}
	
	public boolean isUEFI() {
		return isUEFI;
	}
	
	public void setUEFI(boolean isUEFI) {
		this.isUEFI = isUEFI;
	}
	
	public boolean isVCM() {
		return isVCM;
	}

	public void setVCM(boolean isVCM) {
		this.isVCM = isVCM;
	}

	public boolean isIVM() {
		return isIVM;
	}

	public void setIVM(boolean isIVM) {
		this.isIVM = isIVM;
	}

	public boolean isARVM() {
		return isARVM;
	}
	
	public boolean isIVMLinux() {
		return isIVMLinux;
	}

	public boolean isARVMLinux() {
		return isARVMLinux;
	}
	
	public boolean isVSBVM() {
		return isVSBVM;
	}

	public void setARVM(boolean isARVM) {
		this.isARVM = isARVM;
	}
	
	public void setIVMLinux(boolean isIVMLinux) {
		this.isIVMLinux = isIVMLinux;
	}

	public void setARVMLinux(boolean isARVMLinux) {
		this.isARVMLinux = isARVMLinux;
	}
		
	public void setVSBVM(boolean isVSBVM) {
		this.isVSBVM = isVSBVM;
	}
	
	/**
	 * Resets 25 fields to empty strings, zero, false or the PowerState.Unknown ordinal.
	 * connectionState, ipAddresses, the heartbeat state, isTemplate, isARIVMLinux, the CPU counts,
	 * tool state, node type and bootInfo keep their current values. Names pass through the
	 * decoding setters, which leave "" unchanged.
	 */
	public void initialize() {
		setVMName("");
		setVMIP("");
		setVMUUID("");
		setVMHostName("");
		setVmCluster("");
		setVMVMX("");
		setvmInstanceUUID("");
		setvmEsxHost("");
		setvmGuestOS("");
		setPowerState(PowerState.Unknown.ordinal());
		setVMIP("");
		setVMresPool("");
		setVmVersion("");
		setErrorString("");
		setMessageCode(0);
		setUEFI(false);
		setVCM(false);
		setIVM(false);
		setIVMLinux(false);
		setARVM(false);
		setARVMLinux(false);
		setVSBVM(false);
		setEssentialLicense(false);
		setMemoryMB(0);
		setVmMoRef("");
		setManagedByVCloud(false);
	}
	
	public void setConnectionState(int connectionState) {
		this.connectionState = connectionState;
	}
	
	public int getConnectionState() {
		return connectionState;
	}
	
	/**
	 * Kept apart from vmIP and null until set; the setter stores the caller's list itself, so
	 * later changes to that list show through here.
	 */
	private List<String> ipAddresses;
	
	public List<String> getIpAddresses() {
		return ipAddresses;
	}

	public void setIpAddresses(List<String> ipAddresses) {
		this.ipAddresses = ipAddresses;
	}
	
	public boolean isEssentialLicense() {
		return isEssentialLicense;
	}

	public void setEssentialLicense(boolean isEssentialLicense) {
		this.isEssentialLicense = isEssentialLicense;
	}

	public int getMemoryMB() {
		return memoryMB;
	}

	public void setMemoryMB(int memoryMB) {
		this.memoryMB = memoryMB;
	}

	public String getVmMoRef() {
		return vmMoRef;
	}

	public void setVmMoRef(String vmMoRef) {
		this.vmMoRef = vmMoRef;
	}

	public boolean isManagedByVCloud() {
		return isManagedByVCloud;
	}

	public void setManagedByVCloud(boolean isManagedByVCloud) {
		this.isManagedByVCloud = isManagedByVCloud;
	}

	public String getVmCluster() {
		return vmCluster;
	}

	public void setVmCluster(String vmCluster) {
		this.vmCluster = vmCluster;
	}

	public Hearbeat getVmHeartbeatState() {
		return vmHeartbeatState;
	}

	public void setVmHeartbeatState(Hearbeat vmHeartbeatState) {
		this.vmHeartbeatState = vmHeartbeatState;
	}

	public boolean isTemplate() {
		return isTemplate;
	}

	public void setTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}

	public boolean isARIVMLinux() {
		return isARIVMLinux;
	}

	public void setARIVMLinux(boolean isARIVMLinux) {
		this.isARIVMLinux = isARIVMLinux;
	}

	public long getNum_vcpus() {
		return num_vcpus;
	}

	public void setNum_vcpus(long num_vcpus) {
		this.num_vcpus = num_vcpus;
	}

	public long getNum_cores_per_vcpu() {
		return num_cores_per_vcpu;
	}

	public void setNum_cores_per_vcpu(long num_cores_per_vcpu) {
		this.num_cores_per_vcpu = num_cores_per_vcpu;
	}

	public long getToolState() {
		return toolState;
	}

	public void setToolState(long toolState) {
		this.toolState = toolState;
	}

	public long getNodeType() {
		return nodeType;
	}

	public void setNodeType(long nodeType) {
		this.nodeType = nodeType;
	}

	public Boot getBootInfo() {
		return bootInfo;
	}

	public void setBootInfo(Boot bootInfo) {
		this.bootInfo = bootInfo;
	}
	
	
	
}
