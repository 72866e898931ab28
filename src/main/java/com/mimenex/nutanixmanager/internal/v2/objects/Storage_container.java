/*
 * Holds one storage container record as Jackson reads it from JSON, with one field for each
 * snake_case key named in the @JsonProperty annotations, and returns each value through plain
 * getters and setters. Keys in the input that no field lists are skipped because of ignoreUnknown,
 * so extra keys in a response do not break parsing. Capacity, delay and factor fields are
 * primitives, while summaries, preference lists and statistics maps are references that stay null
 * when their key is absent. No method checks or derives anything: each accessor reads or writes
 * exactly one field.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Storage_container implements Serializable {

	/**
	 * A fixed stream version for Java serialization, so streams written before a compatible field
	 * change still read back. Any non-null field whose runtime type is not Serializable makes
	 * writing this object throw NotSerializableException.
	 */
	private static final long serialVersionUID = 6192325416325048188L;

	/**
	 * Primitive long, so a missing key leaves 0 and a zero here cannot be told apart from an
	 * absent value. The same holds for every long and boolean field below.
	 */
	@JsonProperty("advertised_capacity")
	private long advertised_capacity;
	@JsonProperty("alert_summary")
	private Alert_summary alert_summary;
	@JsonProperty("cluster_uuid")
	private String cluster_uuid;
	@JsonProperty("compression_delay_in_secs")
	private long compression_delay_in_secs;
	@JsonProperty("compression_enabled")
	private boolean compression_enabled;
	/**
	 * Values must fit an Integer; a JSON number outside int range makes Jackson fail the whole
	 * parse rather than truncate it.
	 */
	@JsonProperty("down_migrate_times_in_secs")
	private Map<String, Integer> down_migrate_times_in_secs;
	@JsonProperty("erasure_code")
	private String erasure_code;
	@JsonProperty("erasure_code_delay_secs")
	private long erasure_code_delay_secs;
	@JsonProperty("finger_print_on_write")
	private String finger_print_on_write;
	@JsonProperty("health_summary")
	private Health_summary health_summary;
	@JsonProperty("id")
	private String id;
	@JsonProperty("ilm_policy")
	private String ilm_policy;
	@JsonProperty("mapped_remote_containers")
	private Map<String, String> mapped_remote_containers;
	@JsonProperty("marked_for_removal")
	private boolean marked_for_removal;
	@JsonProperty("max_capacity")
	private long max_capacity;
	@JsonProperty("name")
	private String name;
	/**
	 * The explicit null matches the default, so an absent key leaves the list null rather than
	 * empty and callers must null-check before iterating.
	 */
	@JsonProperty("nfs_whitelist")
	private List<String> nfs_whitelist = null;
	@JsonProperty("nfs_whitelist_inherited")
	private boolean nfs_whitelist_inherited;
	@JsonProperty("on_disk_dedup")
	private String on_disk_dedup;
	/**
	 * Held as a plain long with no range check, so any value the JSON supplies is accepted.
	 */
	@JsonProperty("oplog_replication_factor")
	private long oplog_replication_factor;
	/**
	 * Entries keep the order the JSON array gives, since a List preserves insertion order.
	 */
	@JsonProperty("random_io_preference")
	private List<String> random_io_preference = null;
	@JsonProperty("replication_factor")
	private long replication_factor;
	@JsonProperty("seq_io_preference")
	private List<String> seq_io_preference = null;
	/**
	 * Each statistic value is kept as a String, so callers parse any numeric value themselves; the
	 * map is null when the key is absent.
	 */
	@JsonProperty("stats")
	private Map<String, String> stats;
	@JsonProperty("storage_container_uuid")
	private String storage_container_uuid;
	@JsonProperty("total_explicit_reserved_capacity")
	private long total_explicit_reserved_capacity;
	@JsonProperty("total_implicit_reserved_capacity")
	private long total_implicit_reserved_capacity;
	/**
	 * Has the same String-valued shape as stats but is held separately; nothing here links or
	 * merges the two maps.
	 */
	@JsonProperty("usage_stats")
	private Map<String, String> usage_stats;
	@JsonProperty("vstore_name_list")
	private List<String> vstore_name_list = null;

	
	public long getAdvertised_capacity() {
		return advertised_capacity;
	}
	public void setAdvertised_capacity(long advertised_capacity) {
		this.advertised_capacity = advertised_capacity;
	}
	public Alert_summary getAlert_summary() {
		return alert_summary;
	}
	public void setAlert_summary(Alert_summary alert_summary) {
		this.alert_summary = alert_summary;
	}
	public String getCluster_uuid() {
		return cluster_uuid;
	}
	public void setCluster_uuid(String cluster_uuid) {
		this.cluster_uuid = cluster_uuid;
	}
	public long getCompression_delay_in_secs() {
		return compression_delay_in_secs;
	}
	public void setCompression_delay_in_secs(long compression_delay_in_secs) {
		this.compression_delay_in_secs = compression_delay_in_secs;
	}
	/**
	 * Boolean getters use the is prefix, which Jackson and bean tools still map to the same
	 * property as the annotated field.
	 */
	public boolean isCompression_enabled() {
		return compression_enabled;
	}
	public void setCompression_enabled(boolean compression_enabled) {
		this.compression_enabled = compression_enabled;
	}
	/**
	 * Getters return the stored reference with no copy, so mutating a returned list or map changes
	 * this object's state.
	 */
	public Map<String, Integer> getDown_migrate_times_in_secs() {
		return down_migrate_times_in_secs;
	}
	public void setDown_migrate_times_in_secs(Map<String, Integer> down_migrate_times_in_secs) {
		this.down_migrate_times_in_secs = down_migrate_times_in_secs;
	}
	public String getErasure_code() {
		return erasure_code;
	}
	public void setErasure_code(String erasure_code) {
		this.erasure_code = erasure_code;
	}
	public long getErasure_code_delay_secs() {
		return erasure_code_delay_secs;
	}
	public void setErasure_code_delay_secs(long erasure_code_delay_secs) {
		this.erasure_code_delay_secs = erasure_code_delay_secs;
	}
	public String getFinger_print_on_write() {
		return finger_print_on_write;
	}
	public void setFinger_print_on_write(String finger_print_on_write) {
		this.finger_print_on_write = finger_print_on_write;
	}
	public Health_summary getHealth_summary() {
		return health_summary;
	}
	public void setHealth_summary(Health_summary health_summary) {
		this.health_summary = health_summary;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIlm_policy() {
		return ilm_policy;
	}
	public void setIlm_policy(String ilm_policy) {
		this.ilm_policy = ilm_policy;
	}
	public Map<String, String> getMapped_remote_containers() {
		return mapped_remote_containers;
	}
	public void setMapped_remote_containers(Map<String, String> mapped_remote_containers) {
		this.mapped_remote_containers = mapped_remote_containers;
	}
	public boolean isMarked_for_removal() {
		return marked_for_removal;
	}
	public void setMarked_for_removal(boolean marked_for_removal) {
		this.marked_for_removal = marked_for_removal;
	}
	public long getMax_capacity() {
		return max_capacity;
	}
	public void setMax_capacity(long max_capacity) {
		this.max_capacity = max_capacity;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getNfs_whitelist() {
		return nfs_whitelist;
	}
	/**
	 * Stores the caller's list reference directly, so later changes to that list show through this
	 * object.
	 */
	public void setNfs_whitelist(List<String> nfs_whitelist) {
		this.nfs_whitelist = nfs_whitelist;
	}
	public boolean isNfs_whitelist_inherited() {
		return nfs_whitelist_inherited;
	}
	public void setNfs_whitelist_inherited(boolean nfs_whitelist_inherited) {
		this.nfs_whitelist_inherited = nfs_whitelist_inherited;
	}
	public String getOn_disk_dedup() {
		return on_disk_dedup;
	}
	public void setOn_disk_dedup(String on_disk_dedup) {
		this.on_disk_dedup = on_disk_dedup;
	}
	public long getOplog_replication_factor() {
		return oplog_replication_factor;
	}
	public void setOplog_replication_factor(long oplog_replication_factor) {
		this.oplog_replication_factor = oplog_replication_factor;
	}
	public List<String> getRandom_io_preference() {
		return random_io_preference;
	}
	public void setRandom_io_preference(List<String> random_io_preference) {
		this.random_io_preference = random_io_preference;
	}
	public long getReplication_factor() {
		return replication_factor;
	}
	public void setReplication_factor(long replication_factor) {
		this.replication_factor = replication_factor;
	}
	public List<String> getSeq_io_preference() {
		return seq_io_preference;
	}
	public void setSeq_io_preference(List<String> seq_io_preference) {
		this.seq_io_preference = seq_io_preference;
	}
	public Map<String, String> getStats() {
		return stats;
	}
	public void setStats(Map<String, String> stats) {
		this.stats = stats;
	}
	public String getStorage_container_uuid() {
		return storage_container_uuid;
	}
	public void setStorage_container_uuid(String storage_container_uuid) {
		this.storage_container_uuid = storage_container_uuid;
	}
	public long getTotal_explicit_reserved_capacity() {
		return total_explicit_reserved_capacity;
	}
	public void setTotal_explicit_reserved_capacity(long total_explicit_reserved_capacity) {
		this.total_explicit_reserved_capacity = total_explicit_reserved_capacity;
	}
	public long getTotal_implicit_reserved_capacity() {
		return total_implicit_reserved_capacity;
	}
	public void setTotal_implicit_reserved_capacity(long total_implicit_reserved_capacity) {
		this.total_implicit_reserved_capacity = total_implicit_reserved_capacity;
	}
	public Map<String, String> getUsage_stats() {
		return usage_stats;
	}
	public void setUsage_stats(Map<String, String> usage_stats) {
		this.usage_stats = usage_stats;
	}
	/**
	 * As with the other pairs, passing null to the setter clears the list and no validation runs.
	 */
	public List<String> getVstore_name_list() {
		return vstore_name_list;
	}
	public void setVstore_name_list(List<String> vstore_name_list) {
		this.vstore_name_list = vstore_name_list;
	}
	
	
	
}
