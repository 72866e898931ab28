/*
 * Lists the three device kinds a machine can boot from: CDROM, DISK and NIC.
 */
package com.mimenex.nutanixmanager;

public enum BootDeviceType 
{
	CDROM,
	DISK,
	NIC;
}
