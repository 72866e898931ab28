/*
 * Names the node kinds AHV, ESX and HYPERV, plus Unknown for a node that is none of them.
 */
package com.mimenex.nutanixmanager;

public enum AHV_NODE_TYPE 
{
	Unknown,
	AHV,
	ESX,
	HYPERV;
}
