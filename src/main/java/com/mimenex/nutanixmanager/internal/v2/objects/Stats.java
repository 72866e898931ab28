/*
 * Holds one set of I/O counters read from JSON by Jackson: average latencies, IOPS counts,
 * bandwidths and byte totals, split into hypervisor, controller and overall values. Nothing in the
 * class computes or checks a value; each field is filled by Jackson or a setter and read back
 * unchanged by its getter. Unknown JSON keys are skipped, so extra counters from the server do not
 * break parsing. Any listed counter missing from the JSON keeps its Java default.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Stats {

    @JsonProperty("hypervisor_avg_io_latency_usecs")
    private int hypervisor_avg_io_latency_usecs;

    @JsonProperty("hypervisor_avg_read_io_latency_usecs")
    private int hypervisor_avg_read_io_latency_usecs;

    /**
     * Unlike the other counters, this one is a boxed Long, so an absent or null key leaves it null
     * rather than 0. A caller that unboxes getController_user_bytes() into a long then throws
     * NullPointerException.
     */
    @JsonProperty("controller_user_bytes")
    private Long controller_user_bytes;

    @JsonProperty("hypervisor_avg_write_io_latency_usecs")
    private int hypervisor_avg_write_io_latency_usecs;

    /**
     * An int field holds at most 2147483647; a JSON number above that is out of int range, and
     * Jackson reports a parse error rather than wrapping the value.
     */
    @JsonProperty("hypervisor_write_io_bandwidth_kBps")
    private int hypervisor_write_io_bandwidth_kBps;

    /**
     * num_iops has no hypervisor or controller prefix; the class keeps it separate from
     * hypervisor_num_iops and controller_num_iops and never sums or compares them.
     */
    @JsonProperty("num_iops")
    private int num_iops;

    @JsonProperty("hypervisor_num_iops")
    private int hypervisor_num_iops;

    @JsonProperty("hypervisor_io_bandwidth_kBps")
    private int hypervisor_io_bandwidth_kBps;

    /**
     * The read and write counts are stored beside controller_num_iops with no check that they add
     * up to it; each is copied from the JSON as given.
     */
    @JsonProperty("controller_num_read_iops")
    private int controller_num_read_iops;

    @JsonProperty("controller_num_write_iops")
    private int controller_num_write_iops;

    @JsonProperty("controller_avg_io_latency_usecs")
    private int controller_avg_io_latency_usecs;

    @JsonProperty("controller_avg_read_io_latency_usecs")
    private int controller_avg_read_io_latency_usecs;

    @JsonProperty("controller_num_iops")
    private int controller_num_iops;

    @JsonProperty("controller_read_io_bandwidth_kBps")
    private int controller_read_io_bandwidth_kBps;
    private int controller_io_bandwidth_kBps;
    private int io_bandwidth_kBps;
    /**
     * Unlike controller_user_bytes, this is a primitive long, so a missing value reads as 0, and
     * byte totals above the int limit, such as 5000000000, still fit.
     */
    private long controller_total_transformed_usage_bytes;
    private int hypervisor_num_write_iops;
    private int avg_io_latency_usecs;
    /**
     * The latency and IOPS fields here are plain ints with no unit conversion; the usecs and kBps
     * suffixes survive only in the key names the accessors expose.
     */
    private int hypervisor_num_read_iops;

    private int hypervisor_read_io_bandwidth_kBps;
    private int controller_write_io_bandwidth_kBps;
    /**
     * As with every field in this class, the getter and setter copy the value with no range or
     * sign check, so a negative number from the JSON is kept as it is.
     */
    private int controller_avg_write_io_latency_usecs;

    public int getHypervisor_avg_io_latency_usecs() {
        return hypervisor_avg_io_latency_usecs;
    }

    public void setHypervisor_avg_io_latency_usecs(int hypervisor_avg_io_latency_usecs) {
        this.hypervisor_avg_io_latency_usecs = hypervisor_avg_io_latency_usecs;
    }

    public int getHypervisor_avg_read_io_latency_usecs() {
        return hypervisor_avg_read_io_latency_usecs;
    }

    public void setHypervisor_avg_read_io_latency_usecs(int hypervisor_avg_read_io_latency_usecs) {
        this.hypervisor_avg_read_io_latency_usecs = hypervisor_avg_read_io_latency_usecs;
    }

    public Long getController_user_bytes() {
        return controller_user_bytes;
    }

    public void setController_user_bytes(Long controller_user_bytes) {
        this.controller_user_bytes = controller_user_bytes;
    }

    public int getHypervisor_avg_write_io_latency_usecs() {
        return hypervisor_avg_write_io_latency_usecs;
    }

    public void setHypervisor_avg_write_io_latency_usecs(int hypervisor_avg_write_io_latency_usecs) {
        this.hypervisor_avg_write_io_latency_usecs = hypervisor_avg_write_io_latency_usecs;
    }

    public int getHypervisor_write_io_bandwidth_kBps() {
        return hypervisor_write_io_bandwidth_kBps;
    }

    public void setHypervisor_write_io_bandwidth_kBps(int hypervisor_write_io_bandwidth_kBps) {
        this.hypervisor_write_io_bandwidth_kBps = hypervisor_write_io_bandwidth_kBps;
    }

    public int getNum_iops() {
        return num_iops;
    }

    public void setNum_iops(int num_iops) {
        this.num_iops = num_iops;
    }

    public int getHypervisor_num_iops() {
        return hypervisor_num_iops;
    }

    public void setHypervisor_num_iops(int hypervisor_num_iops) {
        this.hypervisor_num_iops = hypervisor_num_iops;
    }

    public int getHypervisor_io_bandwidth_kBps() {
        return hypervisor_io_bandwidth_kBps;
    }

    public void setHypervisor_io_bandwidth_kBps(int hypervisor_io_bandwidth_kBps) {
        this.hypervisor_io_bandwidth_kBps = hypervisor_io_bandwidth_kBps;
    }

    public int getController_num_read_iops() {
        return controller_num_read_iops;
    }

    public void setController_num_read_iops(int controller_num_read_iops) {
        this.controller_num_read_iops = controller_num_read_iops;
    }

    public int getController_num_write_iops() {
        return controller_num_write_iops;
    }

    public void setController_num_write_iops(int controller_num_write_iops) {
        this.controller_num_write_iops = controller_num_write_iops;
    }

    public int getController_avg_io_latency_usecs() {
        return controller_avg_io_latency_usecs;
    }

    public void setController_avg_io_latency_usecs(int controller_avg_io_latency_usecs) {
        this.controller_avg_io_latency_usecs = controller_avg_io_latency_usecs;
    }

    public int getController_avg_read_io_latency_usecs() {
        return controller_avg_read_io_latency_usecs;
    }

    public void setController_avg_read_io_latency_usecs(int controller_avg_read_io_latency_usecs) {
        this.controller_avg_read_io_latency_usecs = controller_avg_read_io_latency_usecs;
    }

    public int getController_num_iops() {
        return controller_num_iops;
    }

    public void setController_num_iops(int controller_num_iops) {
        this.controller_num_iops = controller_num_iops;
    }

    public int getController_read_io_bandwidth_kBps() {
        return controller_read_io_bandwidth_kBps;
    }

    public void setController_read_io_bandwidth_kBps(int controller_read_io_bandwidth_kBps) {
        this.controller_read_io_bandwidth_kBps = controller_read_io_bandwidth_kBps;
    }

    public int getController_io_bandwidth_kBps() {
        return controller_io_bandwidth_kBps;
    }

    public void setController_io_bandwidth_kBps(int controller_io_bandwidth_kBps) {
        this.controller_io_bandwidth_kBps = controller_io_bandwidth_kBps;
    }

    public int getIo_bandwidth_kBps() {
        return io_bandwidth_kBps;
    }

    public void setIo_bandwidth_kBps(int io_bandwidth_kBps) {
        this.io_bandwidth_kBps = io_bandwidth_kBps;
    }

    public long getController_total_transformed_usage_bytes() {
        return controller_total_transformed_usage_bytes;
    }

    public void setController_total_transformed_usage_bytes(long controller_total_transformed_usage_bytes) {
        this.controller_total_transformed_usage_bytes = controller_total_transformed_usage_bytes;
    }

    public int getHypervisor_num_write_iops() {
        return hypervisor_num_write_iops;
    }

    public void setHypervisor_num_write_iops(int hypervisor_num_write_iops) {
        this.hypervisor_num_write_iops = hypervisor_num_write_iops;
    }

    public int getAvg_io_latency_usecs() {
        return avg_io_latency_usecs;
    }

    public void setAvg_io_latency_usecs(int avg_io_latency_usecs) {
        this.avg_io_latency_usecs = avg_io_latency_usecs;
    }

    public int getHypervisor_num_read_iops() {
        return hypervisor_num_read_iops;
    }

    public void setHypervisor_num_read_iops(int hypervisor_num_read_iops) {
        this.hypervisor_num_read_iops = hypervisor_num_read_iops;
    }

    public int getHypervisor_read_io_bandwidth_kBps() {
        return hypervisor_read_io_bandwidth_kBps;
    }

    public void setHypervisor_read_io_bandwidth_kBps(int hypervisor_read_io_bandwidth_kBps) {
        this.hypervisor_read_io_bandwidth_kBps = hypervisor_read_io_bandwidth_kBps;
    }

    public int getController_write_io_bandwidth_kBps() {
        return controller_write_io_bandwidth_kBps;
    }

    public void setController_write_io_bandwidth_kBps(int controller_write_io_bandwidth_kBps) {
        this.controller_write_io_bandwidth_kBps = controller_write_io_bandwidth_kBps;
    }

    public int getController_avg_write_io_latency_usecs() {
        return controller_avg_write_io_latency_usecs;
    }

    public void setController_avg_write_io_latency_usecs(int controller_avg_write_io_latency_usecs) {
        this.controller_avg_write_io_latency_usecs = controller_avg_write_io_latency_usecs;
    }

}
