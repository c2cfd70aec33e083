/*
 * Sends JSON POST requests to a configured API and turns the replies into WechatResponse objects,
 * using a connection pool shared by every instance. execute maps a type code to a path, builds the
 * URL and passes it to request. request builds the HttpPost from the instance's header and
 * parameter maps plus the serialized entity, checks the status and body, and logs the timing. Pool
 * limits and timeouts are read from Configure.Ip4cTopic when the pool or a client is built, so
 * config changes reach the static limits only when getConnection runs again.
 */
package com.jalratro.crm.crosslink.ip4ctask.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.crosslink.ip4c.common.Configure;
import com.jalratro.crm.crosslink.ip4ctask.types.Constant;
import com.jalratro.crm.crosslink.ip4ctask.utils.entity.WechatResponse;
import com.jalratro.econnect.dataformat.VariantHolder;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.TrustStrategy;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WechatHttp {
	
    private static final Logger logger = LoggerFactory
            .getLogger(WechatHttp.class);
	/**
	 * Maps each supported type code to a relative path that execute appends to
	 * Constant.WECHAT_API_URL; a code not listed here makes execute throw before any network call.
	 */
	private static HashMap<String, String> modulars = new HashMap<String, String>();
	/**
	 * Per-instance state set through the setters and add methods and read by each request call, so
	 * an instance shared between threads sends the same headers and form fields.
	 */
	private Map<String, String> header;
	private Map<String, String> parameters;
	private String charset = "UTF-8";
	static {
		// Global fastjson setting, applied once when the class loads, so it is in force before
		// execute parses any reply.
		TypeUtils.compatibleWithJavaBean = true;
		modulars.put("CW_SHOP", "intf/shop/save");
		modulars.put("CW_POINT", "intf/point/crosslinkSync");
		modulars.put("CW_CUST_SYNC", "intf/cust/crosslinkSync");
		modulars.put("CW_CUST_BT_SYNC", "intf/cust/btCrosslinkSync");
		modulars.put("CW_RLB", "intf/retailBill/save");
		modulars.put("CW_PRODUCT", "intf/product/crosslinkSync");
		modulars.put("CW_COUPON_SYNC", "intf/coupon/couponSync");
		modulars.put("CW_DA_SYNC", "intf/cust/daTxSync");

	}


	public static class TrustAllStrategy implements TrustStrategy {
		@Override
		public boolean isTrusted(final X509Certificate[] chain,
				final String authType) throws CertificateException {
			return true;
		}
	}

	/**
	 * Only a parsed reply whose isSuccess is true is returned; a non-success reply becomes an
	 * exception carrying its code and msg. request fills errMsg itself when the HTTP call fails.
	 */
	public WechatResponse execute(String typeCode, Object requestEntity,VariantHolder<String> errMsg) throws Exception {
		String modular = modulars.get(typeCode);
		if(modular == null ||modular.length() ==0){
			throw new Exception(String.format("请配置[%s]接口路径", typeCode));
		}
		// Plain concatenation with no separator, so the base URL must end with a slash; for
		// example a base ending in "/" plus "intf/shop/save" gives ".../intf/shop/save".
		String url = String.format("%s%s", Constant.WECHAT_API_URL,modular);
		String responseBody = request(typeCode,url, requestEntity, logger, true,errMsg);
		// request never returns an empty body, but a body that is not JSON makes parseObject throw
		// here.
		WechatResponse response =JSON.parseObject(responseBody, WechatResponse.class);
		if(!response.isSuccess()){
			
			throw new Exception(String.format("code:%s,msg:%s", response.getCode(),response.getMsg()));
		}
		// On success errMsg holds the server's msg, not an error.
		errMsg.value = response.getMsg();
		return response;
	}
	
	/**
	 * Returns the raw response body, which is non-empty and came with status 200. Any failure,
	 * including a non-200 status or an empty body, aborts the post, stores the message in errMsg,
	 * logs it and rethrows. isLog decides whether the response body goes into the log line.
	 */
	public String request(String typeCode,String postUrl, Object requestEntity,
			Logger logger, boolean isLog,VariantHolder<String> errMsg) throws Exception {
		CloseableHttpClient httpClient = null;
		HttpPost httpPost = null;
		String responseBody = null;
		String paraJson = "";
		long costTimeStart = System.currentTimeMillis();
		if (logger == null) {
			logger = WechatHttp.logger;
		}
		try {
			httpClient = getConnection();
			httpPost = new HttpPost(postUrl);
			// 拼接headers
			if (header != null) {
				for (String name : header.keySet()) {
					httpPost.setHeader(name, header.get(name));
				}
			}
			// A JSON content type is added only when the caller supplied none, so a header map
			// entry named exactly "Content-Type" wins.
			if (header == null || !header.containsKey("Content-Type"))
				httpPost.addHeader("Content-Type",
						"application/json;charset=UTF-8");

			// Form parameters are URL-encoded in the instance charset. If requestEntity is also
			// given, the later setEntity call replaces this form body with the JSON body.
			if (parameters != null) {
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
						generateNameValuePair(parameters), getCharset());
				httpPost.setEntity(urlEntity);
			}

			if (requestEntity != null) {
				if (requestEntity instanceof JSONObject
						|| requestEntity instanceof JSONArray) {
					paraJson = requestEntity instanceof JSONObject ? ((JSONObject) requestEntity)
							.toJSONString() : ((JSONArray) requestEntity)
							.toJSONString();
				} else {
					paraJson = JSON.toJSONString(requestEntity);
				}
				// The JSON body is always encoded as UTF-8, whatever the charset field holds.
				StringEntity entity = new StringEntity(paraJson,
						"UTF-8");
				httpPost.setEntity(entity);
			}

			CloseableHttpResponse response = httpClient.execute(httpPost);
			int resCode = response.getStatusLine().getStatusCode();
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				responseBody = EntityUtils.toString(resEntity,
						"UTF-8");
			}
			// Runs after the body has been read into a string, so the connection goes back to the
			// pool before the status checks that may throw.
			httpPost.releaseConnection();

			if (resCode != HttpStatus.SC_OK) {
				throw new Exception(String.format("statusCode:%s,repsonse:%s",
						resCode, responseBody));
			}
			if (responseBody == null || responseBody.length() == 0) {
				throw new Exception("response is null");
			}
			// Elapsed time is logged in whole seconds by integer division; for example 1999 ms
			// logs as 1.
			if (isLog) {
				logger.info("typeCode[{}] request:{},reponse:{} [costTime:{}]",
						typeCode,
						paraJson, responseBody,
						(System.currentTimeMillis() - costTimeStart) / 1000);
			} else {
				logger.info("typeCode[{}] request:{} [costTime:{}]", typeCode,
						paraJson,
						(System.currentTimeMillis() - costTimeStart) / 1000);
			}
		} catch (Exception e) {
			// httpPost is null if getConnection or the HttpPost constructor threw, so abort is
			// skipped in that case.
			if(httpPost != null)
				httpPost.abort();
			errMsg.value = e.getMessage();
			if (isLog) {
				logger.error(
						"typeCode:[{}]:[{}] request:{},reponse:{} error:{} [costTime:{}]",
						typeCode,
						postUrl, paraJson, responseBody, e.getMessage(),
						(System.currentTimeMillis() - costTimeStart) / 1000);
			} else {
				logger.error("typeCode:[{}]:[{}] request:{} error:{} [costTime:{}]",
						typeCode,
						postUrl, paraJson, e.getMessage(),
						(System.currentTimeMillis() - costTimeStart) / 1000);
			}
			throw e;
		} finally {
			// release expired and idle pooled connections
			if (poolConnManager != null) {
				poolConnManager.closeExpiredConnections();
				poolConnManager.closeIdleConnections(getIntervalOfCloseIdleConnection(), TimeUnit.SECONDS);
			}
		}
		return responseBody;
	}

	private static int MAX_TOTAL = 200;

	private static int SOCKET_TIMEOUT = 8000;

	private static int INTERVAL_OF_CLOSE_IDLE_CONNECTION = 60;

	private static int CONNECTION_TIMEOUT = 8000;

	private static int CONNECTION_POOL_TIMEOUT = 20000;

	private static int DEFAULT_MAX_PER_ROUTE = 20;

	/**
	 * Created lazily on the first getConnection call and then shared by every instance and call
	 * for the life of the class.
	 */
	private static PoolingHttpClientConnectionManager poolConnManager = null;

	/**
	 * Builds the pool only when none exists, so pool size and route limits come from the config at
	 * first use. A new client with fresh timeouts is built on every call, but all of them share
	 * the one pool.
	 */
	private static CloseableHttpClient getConnection() throws Exception {

		if (poolConnManager == null) {

			// The default SSL factory is used here, so https connections use the platform's
			// standard certificate checks.
			SSLConnectionSocketFactory sslsf = SSLConnectionSocketFactory.getSocketFactory();

			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", sslsf).build();

			poolConnManager = new PoolingHttpClientConnectionManager(registry);
			poolConnManager.setMaxTotal(getConMaxTotal());
			poolConnManager.setDefaultMaxPerRoute(getConDefaultMaxperRoute());
			SocketConfig socketConfig = SocketConfig.custom().setSoTimeout(getSocketTimeOut()).build();
			poolConnManager.setDefaultSocketConfig(socketConfig);

		}
		
		// Three separate limits apply: the wait for a pooled connection (20000 ms by default), the
		// time to connect (8000 ms) and the read timeout (8000 ms).
		RequestConfig requestConfig = RequestConfig.custom().setCookieSpec(CookieSpecs.STANDARD)
				.setConnectionRequestTimeout(getConnectionPoolTimeOut()).setConnectTimeout(getConnectionTimeOut())
				.setSocketTimeout(getSocketTimeOut()).build();

		CloseableHttpClient httpClient = HttpClients.custom().setConnectionManager(poolConnManager)
				.setDefaultRequestConfig(requestConfig).build();

		return httpClient;
	}

	/**
	 * Turns each map entry into one form field; an empty map gives an empty list and an empty form
	 * body.
	 */
	private static List<NameValuePair> generateNameValuePair(Map<String, String> properties) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : properties.entrySet())
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));

		return nameValuePairs;
	}

	/**
	 * Each config getter follows the same pattern: a configured string, such as "50", overwrites
	 * the static default and is returned. Once set, the value stays even if the key is later
	 * removed, and a non-numeric string throws NumberFormatException.
	 */
	private static int getConDefaultMaxperRoute() {
		String defaultMaxPerRoute = (String) Configure.Ip4cTopic
				.get("CW_DEFAULT_MAX_PER_ROUTE");
		if (defaultMaxPerRoute != null)
			DEFAULT_MAX_PER_ROUTE = new Integer(defaultMaxPerRoute);
		return DEFAULT_MAX_PER_ROUTE;
	}

	private static int getConMaxTotal() {
		String maxTotal = (String) Configure.Ip4cTopic.get("CW_MAX_TOTAL");
		if (maxTotal != null)
			MAX_TOTAL = new Integer(maxTotal);
		return MAX_TOTAL;
	}

	private static int getConnectionPoolTimeOut() {
		String connectionPoolTimeout = (String) Configure.Ip4cTopic
				.get("CW_CONNECTION_POOL_TIMEOUT");
		if (connectionPoolTimeout != null)
			CONNECTION_POOL_TIMEOUT = new Integer(connectionPoolTimeout);
		return CONNECTION_POOL_TIMEOUT;
	}

	private static int getConnectionTimeOut() {
		String connectionTimeout = (String) Configure.Ip4cTopic.get("CW_CONNECTION_TIMEOUT");
		if (connectionTimeout != null)
			CONNECTION_TIMEOUT = new Integer(connectionTimeout);
		return CONNECTION_TIMEOUT;
	}

	private static int getIntervalOfCloseIdleConnection() {
		String intervalOfCloseIdleConnection = (String) Configure.Ip4cTopic
				.get("CW_INTERVAL_OF_CLOSE_IDLE_CONNECTION");
		if (intervalOfCloseIdleConnection != null)
			INTERVAL_OF_CLOSE_IDLE_CONNECTION = new Integer(
					intervalOfCloseIdleConnection);
		return INTERVAL_OF_CLOSE_IDLE_CONNECTION;
	}

	private static int getSocketTimeOut() {
		String socketTimeout = (String) Configure.Ip4cTopic.get("CW_SOCKET_TIMEOUT");
		if (socketTimeout != null)
			SOCKET_TIMEOUT = new Integer(socketTimeout);
		return SOCKET_TIMEOUT;
	}

	public void setHeader(Map<String, String> header) {
		this.header = header;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	/**
	 * Creates the header map on first use; adding a name that is already present replaces its
	 * value.
	 */
	public void addHeader(String name, String value) {
		if (header == null)
			header = new HashMap<String, String>();
		header.put(name, value);
	}

	/**
	 * Creates the parameter map on first use. Any non-null map, even an empty one, makes request
	 * send a form body.
	 */
	public void addParameters(String parameter, String value) {
		if (parameters == null)
			parameters = new HashMap<String, String>();
		parameters.put(parameter, value);
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

}
