/*
 * Prism stand-in: endpoints of one job (filled by its issue).
 */
package standin.prism;

public class VmViewsApi {
	public static void register(PrismStandIn s) {
	}
}
