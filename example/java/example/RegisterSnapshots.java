package example;

import com.mimenex.nutanixmanager.N2P_Export;
import com.mimenex.nutanixmanager.NutanixManager;
import com.mimenex.nutanixmanager.NutanixManagerFactory;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;

/**
 * Makes the list `CDeleteSnapshotUtility -d` works on: on the Prism server at 127.0.0.1:9440 it
 * creates a VM and [count] snapshots of it, and registers each as to be deleted with
 * N2P_Export.registerEntry (the list lies under the install path the registry gives).
 * Arguments: [count] [user] [password].
 */
public class RegisterSnapshots {
	public static void main(String[] args) throws Exception {
		int count = args.length > 0 ? Integer.parseInt(args[0]) : 2;
		String user = args.length > 1 ? args[1] : "admin";
		String password = args.length > 2 ? args[2] : "admin";
		NutanixManager nm = NutanixManagerFactory.connect("127.0.0.1", "https", 9440, user, password);
		Vm vm = new Vm();
		vm.setName("cleanup-demo");
		vm.setMemory_mb(1024);
		vm.setNum_vcpus(1);
		vm.setNum_cores_per_vcpu(1);
		String vmUuid = nm.createVSBVm(vm);
		N2P_Export n2p = new N2P_Export("127.0.0.1", user, password, "https", 9440);
		for (int i = 1; i <= count; i++) {
			String snapshot = nm.createVm_Snapshot(vmUuid, "cleanup-demo-" + i, false).getSnapURL();
			System.out.println("Registered " + snapshot + ": " + n2p.registerEntry(snapshot, 1).getResult());
		}
		nm.disconnect();
	}
}
