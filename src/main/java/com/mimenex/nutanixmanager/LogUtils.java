package com.mimenex.nutanixmanager;

/**
 * Names the log file after this process: sets System property NutanixLogFile to NutanixManager_<pid>.log.
 * The file name only; N2P_Export.initLog puts the install BIN folder in front of it.
 */
public class LogUtils {

	public static void updatePid() {
		System.setProperty("NutanixLogFile", "NutanixManager_" + ProcessHandle.current().pid() + ".log");
	}
}
