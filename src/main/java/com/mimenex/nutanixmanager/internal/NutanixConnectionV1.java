/*
 * Connects to a Nutanix server's v1 REST API only, building a Jersey client with basic
 * authentication, the JVM's default TLS checks and Jackson JSON support. connect derives the base
 * URI, then probes the clusters resource with a GET and throws a plain Exception carrying the
 * status on any non-200 reply. Callers then read the client and web target through the getters;
 * neither the credentials nor any server headers are kept.
 */
package com.mimenex.nutanixmanager.internal;

import com.mimenex.nutanixmanager.helpers.MyObjectMapperProvider;


import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;
import org.glassfish.jersey.jackson.JacksonFeature;

public class NutanixConnectionV1
{
	private static Logger logger = Logger.getLogger(NutanixConnectionV1.class);
	private final String BaseURIFormat = "%s://%s:%s/PrismGateway/services/rest/v1/";
	
	/**
	 * Kept only so connect can build webTarget; nothing else in this class reads it.
	 */
	private String baseUri = null;

	private Client client = null;
	private WebTarget webTarget = null;

	protected String generateBaseUri(String server, String protocol, int port)
	{
		String result = null;
		if (protocol == null || protocol.isEmpty())
		{
			protocol = "https";
		}
		if (port == 0)
		{
			port = 9440;
		}

		result = String.format(BaseURIFormat, protocol, server, port);

		return result;
	}

	private SSLContext getSslContext() throws Exception
	{
		SSLContext result = null;

		try
		{
			// no trust managers given: the JVM's trust store (javax.net.ssl.trustStore) checks the server
			result = SSLContext.getInstance("TLS");
			result.init(null, null, null);
		}
		catch (Exception e)
		{
			logger.error("Failed to prepare SSLContext", e);
			throw e;
		}

		return result;
	}

	private HostnameVerifier getHostnameVerifier()
	{
		// the certificate must name the server; this verifier is asked only when it does not
		HostnameVerifier result = HttpsURLConnection.getDefaultHostnameVerifier();

		return result;
	}

	public void connect(String server, String protocol, int port, String username, String password) throws Exception
	{

		ClientConfig clientConfig = new ClientConfig();
		// A timeout of 0 means no limit, so a server that never answers can block connect.
		clientConfig.property(ClientProperties.CONNECT_TIMEOUT, 0);
		clientConfig.property(ClientProperties.READ_TIMEOUT, 0);
		clientConfig.register(MyObjectMapperProvider.class);
		clientConfig.register(JacksonFeature.class);		

		client = ClientBuilder.newBuilder().sslContext(getSslContext()).hostnameVerifier(getHostnameVerifier()).withConfig(clientConfig).build();

		HttpAuthenticationFeature feature = HttpAuthenticationFeature.basic(username, password);
		client.register(feature);

		baseUri = generateBaseUri(server, protocol, port);
		webTarget = client.target(baseUri);


		// client and webTarget are already set at this point, so they remain set if this probe
		// fails.
		Response response = webTarget.path("clusters").request(MediaType.APPLICATION_JSON).get();
		if (response.getStatus() != 200)
		{
			String error = String.format("failed to connect to the Nutanix server. %d (%s)", response.getStatus(), response.getStatusInfo());
			logger.error(error);
			// Unlike NutanixConnection, any failure surfaces as a generic Exception with the
			// status code and reason in its message.
			throw new Exception(error);
		}

		logger.debug("connected to " + server);
	}

	public void disconnect()
	{

	}
	
	public Client getClient()
	{
		return this.client;
	}
	
	public WebTarget getWebTarget()
	{
		return this.webTarget;
	}
}
