/*
 * Represents a volume group read from JSON, and also treats its free-text description as a
 * slash-separated record of four named parts. getProperties splits that description into a map
 * keyed by the KEY_SET constants, and compareTo reads the TimeStamp entry from that map to order
 * groups. Sorting therefore depends on descriptions that have exactly four parts. Jackson builds
 * instances through the annotated constructor and fills the other fields through their
 * annotations; several fields also have a second, differently named accessor for the same field.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.mimenex.nutanixmanager.internal.v2.params.Enabled_authentication;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VgInfo implements Comparable<VgInfo>{

	
	 @JsonProperty("attachment_list")
	    private List<Attached_Vm> attachment_list;
	    @JsonProperty("description")
	    private String description;
	    @JsonProperty("disk_list")
	    private List<Vg_disk> disk_list;
	    @JsonProperty("enabled_authentications")
	    private List<Enabled_authentication> enabled_authentications;
	    @JsonProperty("flash_mode_enabled")
	    private boolean flash_mode_enabled;
	    @JsonProperty("is_deleted")
	    private boolean is_deleted;
	    @JsonProperty("is_shared")
	    private boolean is_shared;
	    @JsonProperty("iscsi_target")
	    private String iscsi_target;
	    @JsonProperty("last_modified_timestamp_usecs")
	    private long last_modified_timestamp_usecs;
	    @JsonProperty("logical_timestamp")
	    private int logical_timestamp;
	    @JsonProperty("name")
	    private String name;
	    @JsonProperty("uuid")
	    private String uuid;
	    
	
	  /**
	   * Jackson creates instances only through this constructor and rejects input that lacks any
	   * of the three required keys. Every other field starts at null, false or 0 until it is set.
	   */
	  @JsonCreator
	    public VgInfo(@JsonProperty(required=true,value="iscsi_target") String iscsi_target, 
	    		      @JsonProperty(required=true,value="uuid") String uuid, 
	    		      @JsonProperty(required=true,value="name") String name) {
	    	  this.iscsi_target = iscsi_target;
	    	  this.uuid = uuid;
	    	  this.name = name;
	    }

	    public static final String  SESSION_GUID = "SessionGUID";
	    public static final String  IS_BOOTABLE = "IsBootable";
	    public static final String  AFGUID = "AfGuid";
	    public static final String  TIME_STAMP = "TimeStamp";
	    /**
	     * Order matters: getProperties assigns the i-th slash-separated part of the description to
	     * KEY_SET[i], so reordering this array changes which part compareTo reads as the time
	     * stamp.
	     */
	    public static final String[]  KEY_SET =  {SESSION_GUID,
	    										  IS_BOOTABLE,
	    										  AFGUID,
	    										  TIME_STAMP};
	    
	   	    
	    /**
	     * Alias of setAttachment_list; both write the same field, as do the other camel-case
	     * accessors further down.
	     */
	    public void setAttachedVmList(List<Attached_Vm> vmlist) {
	    	attachment_list = vmlist;
	    }
	    
	    public List<Attached_Vm> getAttachedVmList() {
	    	return attachment_list;
	    }
	    
	    public void setDescription(String description) {
	    	this.description = description;
	    }
	    
	    public String getDescription() {
	    	return description;
	    }
	    
	    public List<Attached_Vm> getAttachment_list() {
			return attachment_list;
		}
		public void setAttachment_list(List<Attached_Vm> attachment_list) {
			this.attachment_list = attachment_list;
		}
		public List<Vg_disk> getDisk_list() {
			return disk_list;
		}
		public void setDisk_list(List<Vg_disk> disk_list) {
			this.disk_list = disk_list;
		}
		public List<Enabled_authentication> getEnabled_authentications() {
			return enabled_authentications;
		}
		public void setEnabled_authentications(List<Enabled_authentication> enabled_authentications) {
			this.enabled_authentications = enabled_authentications;
		}
		public boolean isFlash_mode_enabled() {
			return flash_mode_enabled;
		}
		public void setFlash_mode_enabled(boolean flash_mode_enabled) {
			this.flash_mode_enabled = flash_mode_enabled;
		}
		public boolean isIs_deleted() {
			return is_deleted;
		}
		public void setIs_deleted(boolean is_deleted) {
			this.is_deleted = is_deleted;
		}
		public boolean isIs_shared() {
			return is_shared;
		}
		public void setIs_shared(boolean is_shared) {
			this.is_shared = is_shared;
		}
		public String getIscsi_target() {
			return iscsi_target;
		}
		public void setIscsi_target(String iscsi_target) {
			this.iscsi_target = iscsi_target;
		}
		public long getLast_modified_timestamp_usecs() {
			return last_modified_timestamp_usecs;
		}
		public void setLast_modified_timestamp_usecs(long last_modified_timestamp_usecs) {
			this.last_modified_timestamp_usecs = last_modified_timestamp_usecs;
		}
		public int getLogical_timestamp() {
			return logical_timestamp;
		}
		public void setLogical_timestamp(int logical_timestamp) {
			this.logical_timestamp = logical_timestamp;
		}

		
		public void setDisklist(List<Vg_disk> disklist) {
			disk_list = disklist;
		}
		
		public void setEnabledAUthentication(List<Enabled_authentication> ea) {
			enabled_authentications = ea;
		}
		public List<Enabled_authentication> getEnabledAuthentication() {
			return enabled_authentications;
		}
		public void setIsciTraget(String isciTarget) {
			iscsi_target = isciTarget;
		}
		public String getIsciTarget() {
			return iscsi_target;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setUuid(String uuid) {
			this.uuid= uuid;
		}
		public String getUuid() {
			return uuid;
		}
		/**
		 * Orders groups by the TimeStamp part, read as a millisecond count, and a group whose
		 * description is null or not in four parts counts as 0. For example, descriptions ending
		 * in /500 and /1000 compare as negative. A non-numeric TimeStamp part makes Long.parseLong
		 * throw NumberFormatException out of this method.
		 */
		public int compareTo(VgInfo v) {
			
			Timestamp t1;
			if (this.getProperties() != null) {
				t1 = new Timestamp(Long.parseLong(this.getProperties().get(TIME_STAMP)));
			}
			else
				t1 = new Timestamp(0);
			
			Timestamp t2;
			if (v.getProperties() != null)
				t2 = new Timestamp(Long.parseLong(v.getProperties().get(TIME_STAMP)));
			else
				t2 = new Timestamp(0);
			
			return t1.compareTo(t2);
		}
		
		// Splits the description on "/" and maps the parts to KEY_SET in order.
		public HashMap<String, String> getProperties() {
			
			// A null description yields null instead of an empty map, which compareTo treats as
			// time 0.
			if (description == null) {
				return null;
			}
			
			HashMap<String, String> ret = new HashMap<String, String>();
			// String.split drops trailing empty parts, so "a/b/c/" gives three parts and returns
			// null, while an empty middle part, as in "a//c/d", is kept as an empty string.
			String[] properties = description.split("/");
			// Any count other than four yields null, so a description with an extra slash is
			// rejected whole.
			if (properties.length != KEY_SET.length)
				return null;
			int i;
			// For example, "g/1/a/1000" maps SessionGUID to g, IsBootable to 1, AfGuid to a and
			// TimeStamp to 1000.
			for (i=0;i<properties.length;i++) {
				ret.put(KEY_SET[i], properties[i]);
			}
			return ret;
		}
}
