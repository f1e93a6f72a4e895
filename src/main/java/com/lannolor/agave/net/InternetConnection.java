package com.lannolor.agave.net;

import com.lannolor.agave.IHttpConnection;
import com.lannolor.agave.utils.UTFEncoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * This class realizes the HTTPConnection interface using the Apache HttpClient.
 */
public class InternetConnection implements IHttpConnection, Runnable
{	
	
	private final int WAIT_ITERATIONS = 100;
	//Delay time in milliseconds after connection end.
	private final int FINISH_CONNECTION_TIME = 500;
	/**
	 * Holds the GET query string; cleared after the request executes so a later send starts fresh.
	 */
	private String _data;
	/**
	 * Holds the POST body; a non-null value forces a POST request in run(), even when the
	 * connection was created for GET.
	 */
	private String _additionalData;
	private IHttpListener _listener;
	private String _url;
	private int _method;
	private Map<String,String> _properties;
	private HttpContext _httpContext;
	private AbstractHttpMessage _httpMessage;
	private Exception _exception;
	private int _dataSentSize;
	private int _dataTotalSize;
	
	/**
	 * Creates an internet connection object.
	 * @param url The url of the destination.
	 * @param method The method used for the http connection: 1 for GET or 2 for POST.
	 */
	public InternetConnection(String url, int method) throws IllegalArgumentException
	{
		// Only 1 (GET) and 2 (POST) are accepted; every later branch relies on one of these two
		// values.
		if(method != 1 && method != 2)
			throw new IllegalArgumentException("Connection type not supported. Use either GET or POST.");
		_url = url;
		_method = method;
		_properties = new HashMap<String,String>();
		_httpContext = new BasicHttpContext();
		// This message is replaced in run() on every send, so headers are applied there, not here.
		if (useGET()) {
			_httpMessage = new HttpGet(url);
		} else {
			_httpMessage = new HttpPost(url);
		}
	}
	
	public void setProperty(String key, String value)
	{
		_properties.put(key, value);
	}
	
	public void setListener(IHttpListener listener)
	{
		_listener = listener;
	}
	
	public void send(String data) 
	{
		// A GET sends the data in its query string, a POST as its body.
		_data = useGET() ? data : null;
		_additionalData = useGET() ? null : data;
		// For GET the total is 1; for POST it is the UTF-8 byte count, at least 1, e.g. "é" gives
		// 2, not 1.
		_dataTotalSize = getDataSize(data);
		_dataSentSize = 0;
		Thread t = new Thread(this);
		t.start();
	}
	
	public void send(Hashtable dataGET, Hashtable dataPOST) 
	{				
		// Keys are joined as key=value pairs separated by "&", with only the values URL-encoded.
		// Enumeration order follows the Hashtable, so pair order is not fixed.
		if(dataGET != null && dataGET.size() > 0) {			
			Enumeration e = dataGET.keys();
			String key;
			StringBuffer buff = new StringBuffer("");		
			try
			{
				while(e.hasMoreElements()) {				
					key = e.nextElement().toString();
					buff.append(key).append("=").append(URLEncoder.encode(dataGET.get(key).toString(), "UTF-8"));
					if(e.hasMoreElements())
						buff.append("&");
				 }
			}
			catch(Exception ex)
			{ex.printStackTrace();}
			_data = buff.toString();
		}
		else
		{
			_data = null;
		}
		if(dataPOST != null && dataPOST.size() > 0) {			
			Enumeration e = dataPOST.keys();
			String key;
			StringBuffer buff = new StringBuffer("");		
			try
			{
				while(e.hasMoreElements()) {				
					key = e.nextElement().toString();
					buff.append(key).append("=").append(URLEncoder.encode(dataPOST.get(key).toString(), "UTF-8"));
					if(e.hasMoreElements())
						buff.append("&");
				 }
			}
			catch(Exception ex)
			{ex.printStackTrace();}
			_additionalData = buff.toString();
			// The progress total follows only the POST body, because the query string is not
			// counted.
			_dataTotalSize = getDataSize(_additionalData);
		}
		else
		{
			_additionalData = null;
			// A total of 1 with no body keeps getSendProgress from dividing by zero.
			_dataTotalSize = 1;
		}
		_dataSentSize = 0;
		Thread t = new Thread(this);
		t.start();
	}
	
	/**
	 * Returns the data size cardinality.
	 * @param message The message whose length is needed. If GET method is used length is 1 otherwise is the message length.
	 * @return The size used for the progress values.
	 */
	private int getDataSize(String message)
	{
		int total;
		if (useGET()) {
			total = 1;
		} else {
			//If UTF-8 encoding is used then the length can be different
			byte[] data = UTFEncoder.UTF8Encode(message);
			total = Math.max(1, data.length);
		}
		return total;
	}
	
	public void run()
	{
		String msg = _data;
		boolean error = false;
		try
		{			
			HttpClient http = new DefaultHttpClient();
			if(msg != null && msg.length() > 0)
			{
				// Query data is always appended to the URL, even for POST. A POST body switches a
				// GET connection over to HttpPost.
				if (useGET() && _additionalData == null) {
					_httpMessage = new HttpGet(_url + "?" + msg);
				} else {
					_httpMessage = new HttpPost(_url + "?" + msg);
				}
			}
			else
			{
				if (useGET() && _additionalData == null) {
					_httpMessage = new HttpGet(_url);
				} else {
					_httpMessage = new HttpPost(_url);
				}
			}
			// The condition mirrors the one that chose HttpPost, so the cast is valid whenever
			// this branch runs.
			if (usePOST() || _additionalData != null) {
				StringEntity se = new StringEntity(_additionalData, "UTF-8");
				((HttpPost) _httpMessage).setEntity(se);
			}
			// Headers go onto the freshly built message, so properties set before send() are
			// applied to each request.
			setAttributes(_httpMessage);
			HttpResponse response;
			if (!usePOST() && _additionalData == null) {
				response = http.execute((HttpGet) _httpMessage, _httpContext);
			} else {
				response = http.execute((HttpPost) _httpMessage, _httpContext);
			}
			
			// The inputs are cleared before the response is read, so a later send() cannot reuse
			// stale data.
			_data = null;
			_additionalData = null;
			readData(response);
			
			//Wait for some time
			Thread.sleep(FINISH_CONNECTION_TIME);
		}
		catch(IOException e)
		{
			_exception = e;
			error = true;
			e.printStackTrace();
		}
		catch(Exception e)
		{
			_exception = e;
			error = true;
			e.printStackTrace();
		}
		finally
		{
			// The listener must be set before send(). Error code 2 carries the exception text and
			// status 0.
			if(error)
				_listener.notifyHttpResponse(2, 0, _exception.toString());
		}
	}
	
	private void readData(HttpResponse response) throws IOException
	{
		InputStream is;
		int statusCode = response.getStatusLine().getStatusCode();
		String message;
		
		// Only 200 delivers a body with code 1. Any other status, including other 2xx codes,
		// reports code 3 with an empty message.
		switch (statusCode) {
		case 200:
			is = response.getEntity().getContent();
			message = convertStreamToString(is);
			if (message == null)
				throw new IOException("The answer could not be read");
			is.close();
			_listener.dataDownloaded(100, 100);
			_listener.notifyHttpResponse(1, statusCode, message);
			break;
        	
	    default:
	    	_listener.notifyHttpResponse(3, statusCode, "");
		}
        
	}
	
	private String convertStreamToString(InputStream is) 
    {
    	String s = null;
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) 
            {
                // Line breaks are normalized to "\n", and a trailing "\n" is always added.
                sb.append(line).append("\n");
            }
            is.close();
            s = sb.toString();
        }
        catch (IOException e){}  //We just return null to notify the "error"
        return s;
    } 
    
    /**
     * Makes a short busy waiting loop.
     * @param count The desired iterations.
     */
    private void waitIter(int count) {
    	int temp = 0;
    	for (int i = 0; i < count; i++) {
    		temp++;
    	}
    }
	
	public Exception getError()
	{
		return this._exception;
	}
	
	public int getTotalProgress()
	{
		return _dataTotalSize;
	}
	
	public int getSendProgress()
	{
		// The result equals _dataSentSize, because the total cancels out; _dataSentSize stays 0 in
		// the shown code.
		return _dataSentSize * getTotalProgress() / _dataTotalSize;
	}
	
	/**
	 * Sets the required headers for the current connection.
	 * @param con The connection.
	 */
	private void setAttributes(AbstractHttpMessage con)
	{
		Set<String> keys = _properties.keySet();
		for(String key: keys) {
			String value = _properties.get(key);
			con.setHeader(key, value);
		}
	}
	
	private boolean useGET() {
		return _method == 1;
	}
	
	private boolean usePOST() {
		return _method == 2;
	}
	
}
