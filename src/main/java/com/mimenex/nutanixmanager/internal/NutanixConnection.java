/*
 * Builds and holds a Jersey REST client for one Nutanix server, with HTTP basic authentication and
 * Jackson JSON support. connect stores the given parameters, builds the TLS client and derives a
 * base URI from the API version. For every version but 0 it then checks access with a clusters
 * request, and any non-200 reply becomes a ResponseException. The probe's response headers fill
 * serverType and the Prism Central flag. Other code reads the client, the web target and the
 * stored details through the getters, which return null, 0 or false until connect has run.
 */
package com.mimenex.nutanixmanager.internal;

import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.helpers.MyObjectMapperProvider;

import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jackson.internal.jackson.jaxrs.json.JacksonJsonProvider;

public class NutanixConnection
{
	private static Logger logger = Logger.getLogger(NutanixConnection.class);
	/**
	 * All four formats take protocol, host and port in that order; v1 and v2.0 sit under the
	 * PrismGateway path, and v3 and v0.8 sit under api/nutanix.
	 */
	private final String BaseURIFormatV1 = "%s://%s:%s/PrismGateway/services/rest/v1/";
	private final String BaseURIFormatV2 = "%s://%s:%s/PrismGateway/services/rest/v2.0/";
	private final String BaseURIFormatV3 = "%s://%s:%s/api/nutanix/v3/";
	private final String BaseURIFormatV08 = "%s://%s:%s/api/nutanix/v0.8";
	/**
	 * Kept only so connect can build webTarget; nothing else in this class reads it.
	 */
	private String baseUri = null;
	/**
	 * Left unchanged when a response lacks the x-ntnx-env header, so it keeps any earlier value.
	 */
	private boolean isPC = false;

	private Client client = null;
	private String serverType = null;
	private WebTarget webTarget = null;
	
	private String protocol = null;
	private String host = null;
	private int port = 0;
	private String username = null;
	private String password = null;

	protected String generateBaseUri(String server, String protocol, int port,int version)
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
		// 0 = v0.8, 1 = v1, 2 = v2.0, anything else = v3
		String BaseURIFormat = version == 0 ? BaseURIFormatV08 : version == 1 ? BaseURIFormatV1 : version == 2 ? BaseURIFormatV2 : BaseURIFormatV3;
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
			logger.error(ResponseBodyReader.getExceptionStackMessage(e.getStackTrace()));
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

	
	public void connect(String server, String protocol, int port, String username, String password, int version) throws Exception
	{
		try
		{
			// These keep the raw arguments, so getProtocol and getPort return an empty protocol or
			// port 0 rather than the https and 9440 used in the URI.
			this.protocol = protocol;
			this.host = server;
			this.port = port;
			this.username = username;
			this.password = password;
			
			ClientConfig clientConfig = new ClientConfig();
			// A timeout of 0 tells Jersey to wait without limit, so an unresponsive server can
			// block connect indefinitely.
			clientConfig.property(ClientProperties.CONNECT_TIMEOUT, 0);
			clientConfig.property(ClientProperties.READ_TIMEOUT, 0);
			clientConfig.register(MyObjectMapperProvider.class);
			clientConfig.register(JacksonFeature.class);		

			// client and webTarget are assigned before the probe, so they stay set even when
			// connect then throws.
			client = ClientBuilder.newBuilder().sslContext(getSslContext()).hostnameVerifier(getHostnameVerifier()).withConfig(clientConfig).build();

			// Basic authentication sends the username and password with every request made through
			// this client.
			HttpAuthenticationFeature feature = HttpAuthenticationFeature.basic(username, password);
			client.register(feature);

			baseUri = generateBaseUri(server, protocol, port,version);
			webTarget = client.target(baseUri);

			client.register(JacksonJsonProvider.class);
			Response response = null;
			// the v0.8 API is not probed; the others check access by listing clusters
			if(version != 0 ) 
			{
				// Versions 1, 2 and any value other than 0 and 3 GET the clusters resource;
				// version 3 instead POSTs {"kind":"cluster"} to clusters/list.
				if(version != 3)
				{
					response = webTarget.path("clusters").request(MediaType.APPLICATION_JSON).get();
					// Headers are read before the status check, so serverType and the Prism
					// Central flag are updated even when the probe fails.
					updateClusterInformation(response);
					
					if (response.getStatus() != 200)
					{
						String error = String.format("failed to connect to the Nutanix server. %d (%s)", response.getStatus(), response.getStatusInfo());
						logger.error(error);
						// Every non-200 status, a server error included, is reported as invalid
						// credentials.
						throw new ResponseException(ErrorType.InvalidCredentials.getValue(), ErrorType.getErrorMessage(ErrorType.InvalidCredentials.getValue()));
					}
				}
				else
				{

					HashMap<String, Object> clusterInformation = new HashMap<String, Object>();
					clusterInformation.put("kind", "cluster");
					response=webTarget.path("clusters").path("list").request(MediaType.APPLICATION_JSON).post(Entity.entity(clusterInformation, MediaType.APPLICATION_JSON));
					updateClusterInformation(response);
					if (response.getStatus() != 200)
					{
						String error = String.format("failed to connect to the Nutanix server. %d (%s)", response.getStatus(), response.getStatusInfo());
						logger.error(error);
						throw new ResponseException(ErrorType.InvalidCredentials.getValue(), ErrorType.getErrorMessage(ErrorType.InvalidCredentials.getValue()));
					}
				}
			}
		}
		catch (ResponseException resException)
		{
			logger.error(resException.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw (resException);
		}
		catch (Exception e)
		{
			// Other failures, such as TLS or network errors, are logged as a stack trace and
			// rethrown unchanged.
			logger.error(ResponseBodyReader.getExceptionStackMessage(e.getStackTrace()));
			throw (e);
		}

		logger.debug("connected to " + server);
	}
	// reads the x-ntnx-env header; "[PC]" marks a Prism Central server
	private void updateClusterInformation(Response response){
		try{
		if(response.getHeaders() != null){
			MultivaluedMap<String,Object> data = response.getHeaders();			
		// The header's value list becomes text through List.toString, so a single value PC turns
		// into "[PC]", which is what the comparison below expects; the stored server type keeps
		// the brackets.
		String serverType = data.get("x-ntnx-env") != null ? data.get("x-ntnx-env").toString() : null;
		if (null != serverType)
		{
			this.isPC = serverType.equals("[PC]");
			this.setServerType(serverType);
		}}}
		catch(Exception e)
		{
			// A failure here is only logged, so connect goes on without server type information.
			logger.error(e);
		}
		
	}
	/**
	 * A version 0 connect reads no response and so leaves this value as it was, which is false on
	 * a new object.
	 */
	public boolean isPrismCentral(){
		return this.isPC;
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
	
	public String getProtocol()
	{
		return this.protocol;
	}
	
	public String getHost()
	{
		return this.host;
	}
	
	public String getUsername()
	{
		return this.username;
	}
	
	/**
	 * Returns the password in plain text, exactly as it was passed to connect.
	 */
	public String getPassword()
	{
		return this.password;
	}
	
	public int getPort()
	{
		return this.port;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}
	
	
	
	
}
