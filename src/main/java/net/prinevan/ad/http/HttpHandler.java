/*
 * Performs one blocking HTTP request on whatever thread runs it and hands the result to an
 * optional HttpListener. run() rejects a null URL and then calls getHttpData. A non-null JSON
 * string makes the request a POST with that body; otherwise it is a GET. When the shared flag
 * AdManager.NEED_HOST is set, plain HTTP URLs are rewritten to go through AdManager.HOST_URL, and
 * an unresolved-host failure sets that flag and retries. A 200 body is read fully and passed to
 * finishHttpConnection, while non-200 codes and I/O failures go to errorHttpConnection.
 */
package net.prinevan.ad.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.Logger;

public class HttpHandler implements Runnable {
	
	/**
	 * Not final, because the proxy rewrite replaces it with the proxied URL.
	 */
	private String urlStr;
	/**
	 * Null selects a GET; any other value selects a POST whose body is this text.
	 */
	private String jsonStr;
	/**
	 * May be null; then the response body is never read and errors are dropped.
	 */
	private HttpListener httpListener;
	
	public HttpHandler(String urlStr,String jsonStr){
		this(urlStr,jsonStr,null);
	}
	
	public HttpHandler(String urlStr,String jsonStr,HttpListener httpListener){
		this.urlStr = urlStr;
		this.jsonStr = jsonStr;
		this.httpListener = httpListener;
	}
	
	public HttpHandler(String urlStr,HttpListener httpListener){
		this(urlStr,null,httpListener);
	}
	
	private void getHttpData(){
		// Only the unresolved-host branch below falls through to repeat. The second pass runs with
		// NEED_HOST already true, so that branch cannot match again and there are at most two
		// attempts.
		while(true)
		try { 
			String tempHost = null;
			// Route a plain HTTP request through the gateway proxy, keeping the original host for
			// X-Online-Host; an HTTPS request is never sent to the proxy in the clear
			if(AdManager.NEED_HOST && urlStr.toLowerCase().startsWith("http://")){
				urlStr = urlStr.substring(7);
				int slashIndex = urlStr.indexOf('/');
				String path = null;
				// With no slash after the host, the rest is all host and no path is appended.
				if(slashIndex>0){
					path = urlStr.substring(slashIndex);
					tempHost = urlStr.substring(0, slashIndex);
				}else{
					tempHost = urlStr;
				}
				String port = null;
				int colonIndex = tempHost.indexOf(":");
				if(colonIndex >= 0){
					port = tempHost.substring(colonIndex + 1);
					tempHost = tempHost.substring(0,colonIndex);
				}
				
				StringBuffer temp = new StringBuffer();
				temp.append("http://"+AdManager.HOST_URL);
				if(port != null){
					temp.append(":").append(port);
				}
				if(path != null){
					temp.append(path);
				}
				urlStr = temp.toString();
			}
			
            URL url = new URL(urlStr);  
            Logger.getLogger().d("Send HTTP: "+urlStr);
            Logger.getLogger().d("Send Json: "+jsonStr);
            
            HttpURLConnection httpConnection= (HttpURLConnection)url.openConnection(); 
            if(jsonStr!=null) {
            	httpConnection.setRequestMethod("POST");
            	if(AdManager.NEED_HOST){
            		// tempHost is set only when this pass rewrote the URL, so a direct request
            		// never gets the header.
            		if(tempHost != null){
            			httpConnection.setRequestProperty("X-Online-Host", tempHost);
            		}
            	}
            	httpConnection.setDoInput(true);
            	httpConnection.setDoOutput(true);
            	httpConnection.setRequestProperty("Accept","*/*");
            	httpConnection.setRequestProperty("Content-Type", "text/html");
            	httpConnection.connect();
            	// Encoded with the platform default charset.
            	byte[] sendStrByte = jsonStr.getBytes();
            	// An empty body skips opening the output stream.
            	if(sendStrByte!=null&&sendStrByte.length>0){
            		OutputStream oStream = httpConnection.getOutputStream();
            		oStream.write(sendStrByte, 0, sendStrByte.length);
            		oStream.close();
            	}
            }else {
            	httpConnection.setRequestMethod("GET");
            	if(AdManager.NEED_HOST){
            		if(tempHost != null){
            			httpConnection.setRequestProperty("X-Online-Host", tempHost);
            		}
            	}
            	httpConnection.connect();
            }
            int responseCode = httpConnection.getResponseCode();
            // Only 200 counts as success; any other code, including other 2xx codes, is reported
            // as an error.
            if(responseCode == HttpURLConnection.HTTP_OK){
            	if(httpListener!=null){
            		InputStream iStream = httpConnection.getInputStream();
            		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	        byte[] buffer = new byte[512];  
        	        int byteread = 0;
        	
        	        // Copies the body in 512-byte chunks until read returns -1, so the listener
        	        // always gets the complete body at once.
        	        do{  
        	            byteread = iStream.read(buffer);  
        	            if(byteread > 0){  
        	                baos.write(buffer, 0, byteread);  
        	            }  
        	        }while (byteread != -1);
        	
        	        byte[] resultBytes = baos.toByteArray();
        	        httpListener.finishHttpConnection(resultBytes);
        	        baos.close();
        			iStream.close();
            	}
            	httpConnection.disconnect();
    			return;
            }else{
            	httpConnection.disconnect();
            	if(httpListener!=null){
            		httpListener.errorHttpConnection(new Exception("Http responseCode is "+responseCode));
            	}
            	return;
            }
        } catch (MalformedURLException e) {
        	// A malformed URL is reported without retrying.
        	if(httpListener!=null){
        		httpListener.errorHttpConnection(e);
        	}
        	return;
        } catch (IOException e) {
        	// Retry once through the proxy when the host cannot be resolved
        	if(!AdManager.NEED_HOST && e.toString().indexOf("Host is unresolved:")>=0){
        		AdManager.NEED_HOST = true;
        	}else{
        		if(httpListener!=null){
        			httpListener.errorHttpConnection(e);
        		}
        		return;
			}
        }
	}
	
	@Override
	public void run() {
		// A null URL is reported to the listener, or silently ignored if there is none, and no
		// connection is made.
		if(urlStr == null){
			if(httpListener!=null){
        		httpListener.errorHttpConnection(new Exception("URL is null"));
        	}
		}else{
			getHttpData();
		}
	}
}
