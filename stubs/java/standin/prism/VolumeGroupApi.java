/*
 * Prism stand-in: endpoints of one job (filled by its issue).
 */
package standin.prism;

public class VolumeGroupApi {
	public static void register(PrismStandIn s) {
	}
}
