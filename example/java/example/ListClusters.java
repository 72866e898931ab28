package example;

import com.mimenex.nutanixmanager.NutanixManager;
import com.mimenex.nutanixmanager.NutanixManagerFactory;
import com.mimenex.nutanixmanager.internal.v2.objects.ClusterDTO;

/** Connects to a Prism server, prints its type and its clusters' names, and disconnects. */
public class ListClusters {
	public static void main(String[] args) throws Exception {
		String server = args.length > 0 ? args[0] : "127.0.0.1";
		// A non-numeric port argument makes parseInt throw NumberFormatException before any
		// connection is tried.
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 9440;
		String user = args.length > 2 ? args[2] : "admin";
		String password = args.length > 3 ? args[3] : "admin";
		NutanixManager nm = NutanixManagerFactory.connect(server, "https", port, user, password);
		System.out.println("Server type: " + nm.getServerType());
		for (ClusterDTO cluster : nm.getClustersV2()) {
			System.out.println("Cluster: " + cluster.getName());
		}
		nm.disconnect();
	}
}
