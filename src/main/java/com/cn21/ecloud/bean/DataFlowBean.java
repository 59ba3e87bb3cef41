/*
 * Keeps running traffic totals: bytes sent and received, plus uploaded and downloaded file counts.
 * Totals grow from HTTP requests and responses, from raw byte counts, and can also be set
 * directly. Request lines, headers and request properties count as the UTF-8 length of their text,
 * and entities count by their declared length. Every method is synchronized on the instance, so
 * concurrent commits don't lose updates and copy reads the four counters together. Requests to the
 * report URL are left out of the HttpPost and response counts only.
 */
package com.cn21.ecloud.bean;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public class DataFlowBean {
	//上传字节大小
	private long upSize=0;
	//下载字节大小
	private long downSize=0;
	//上传文件数
	private long upFileCount=0;
	//下载文件数
	private long downFileCount=0;
	
	/**
	 * Replaced by the request properties of the connection passed to either HttpURLConnection
	 * commit. It is public and read without the lock.
	 */
	public Map<String, List<String>> properties = new HashMap<String, List<String>>();
	
	
	public DataFlowBean(){
		
	}
	
	public DataFlowBean(long upSize,long downSize,long upFileCount,long downFileCount){
		this.upSize = upSize;
		this.downSize = downSize;
		this.upFileCount = upFileCount;
		this.downFileCount= downFileCount;	
	}
	
	/**
	 * Adds the request line's text length, then each header's text length: "GET /a HTTP/1.1" alone
	 * adds 15 bytes.
	 */
	public synchronized void commitHttpRequest(HttpGet request){
		try {
			upSize += request.getRequestLine().toString().getBytes("UTF-8").length;
			
			Iterator<?> iter = request.headerIterator();
			
			while( iter.hasNext() ){
				Object header = iter.next();
				upSize += header.toString().getBytes("UTF-8").length;
				System.out.print(header.toString());
				
			} 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	public synchronized void commitHttpRequest(HttpPost request){
		// Exact string match, so a URL that differs in any character, such as an added query, is
		// still counted.
		if(!request.getURI().toString().equals("http://api.storage.example/dataflowReport.action")){
			try {
				RequestLine requestLine = request.getRequestLine();
				if(requestLine!=null){
					upSize += requestLine.toString().getBytes("UTF-8").length;					
				}
				Iterator<?> iter = request.headerIterator();
				while( iter.hasNext() ){
					Object header = iter.next();
					upSize += header.toString().getBytes("UTF-8").length;
					System.out.print(header.toString());				
				} 
				HttpEntity entity = request.getEntity();
				if(entity!=null){
					// HttpEntity reports -1 when the length is unknown, and such a length is not
					// added.
					if(entity.getContentLength() > 0){
						upSize += entity.getContentLength();
					}
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Header text lengths and a positive entity length go to downSize, measured the same way as
	 * request bytes.
	 */
	public synchronized void commitHttpResponse(HttpRequestBase request,HttpResponse response){
		
		if(!request.getURI().toString().equals("http://api.storage.example/dataflowReport.action")){
			Iterator<?> iter = response.headerIterator();
			while( iter.hasNext() ){
				try {
					downSize += iter.next().toString().getBytes("UTF-8").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
			}
			HttpEntity entity = response.getEntity();
			if(entity!= null && entity.getContentLength() > 0){
				downSize += entity.getContentLength();
			}
		}
	}

	public synchronized void commitHttpRequest(HttpURLConnection request){
		Log.v("size1", ""+downSize);
		try {
			properties = request.getRequestProperties();
			Iterator iter = properties.entrySet().iterator();
			while(iter.hasNext()){
				long size = 0;
				Entry<String, List<String>> entry = (Entry<String, List<String>>) iter.next();
				try {
					size = entry.getKey().toString().getBytes("UTF-8").length;
					size += entry.getValue().toString().getBytes("UTF-8").length;
					Log.v("tag", entry.getKey()+"/"+entry.getValue());

				} catch (UnsupportedEncodingException e) {
				}
				downSize += size;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("size1", ""+e);
		}
		Log.v("size1", ""+downSize);
		
	}
	/**
	 * Measured the same way as commitHttpRequest(HttpURLConnection), with the sum going to upSize.
	 */
	public synchronized void commitUpHttpRequest(HttpURLConnection request){
		Log.v("size1", ""+upSize);
		try {
			properties = request.getRequestProperties();
			Iterator iter = properties.entrySet().iterator();
			while(iter.hasNext()){
				long size = 0;
				Entry<String, List<String>> entry = (Entry<String, List<String>>) iter.next();
				try {
					size = entry.getKey().toString().getBytes("UTF-8").length;
					size += entry.getValue().toString().getBytes("UTF-8").length;
					Log.v("tag", entry.getKey()+"/"+entry.getValue());

				} catch (UnsupportedEncodingException e) {
				}
				upSize += size;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("size1", ""+e);
		}
		Log.v("size1", ""+upSize);
		
		
		
	}
	
	public synchronized void commitDownloadBytes(long byteSize){
		downSize+=byteSize;
	}
	
	public synchronized void commitUploadBytes(long byteSize){
		upSize += byteSize;
	}
	
	/**
	 * Adds to downSize like commitDownloadBytes, and also logs the new total.
	 */
	public synchronized void commitFileEntryBytes(long downSize){
		this.downSize +=downSize;
		
		Log.v("size", this.downSize+"");
	}
	
	public synchronized void commitUpFileEntryBytes(long upSize){
		this.upSize +=upSize;
		
		Log.v("size", this.upSize+"");
	}
	
	
	/**
	 * The int argument is widened and added to the long counter.
	 */
	public synchronized void commitUpFileCount(int upFileCount){
		this.upFileCount += upFileCount;
	}
	
	public synchronized void commitDownFileCount(int downFileCount){
		this.downFileCount += downFileCount;
	}
	
	
	/**
	 * Overwrites the total instead of adding to it.
	 */
	public synchronized void setUpSize(long upSize){
		this.upSize = upSize;
	}
	public synchronized long getUpSize(){
		return upSize;
	}
	
	public synchronized void setDownSize(long downSize){
		this.downSize = downSize;
	}
	
	public synchronized long  getDownSize(){
		return this.downSize;	
	}
	
	public synchronized void setUploadFileCount(long uploadFileCount){
		this.upFileCount = uploadFileCount;
	}
	
	public synchronized long getUpFileCount(){
		return this.upFileCount;
	}
	
	public synchronized void setDownFileCount(long downFileCount){
		this.downFileCount = downFileCount;
	}
	
	public synchronized long getDownFileCount(){
		return this.downFileCount;
	}
	/**
	 * Snapshot of the four counters only; the new instance starts with its own empty properties
	 * map.
	 */
	public synchronized DataFlowBean copy(){
		DataFlowBean dfb = new DataFlowBean();
		dfb.upSize = this.upSize;
		dfb.downSize = this.downSize;
		dfb.upFileCount = this.upFileCount;
		dfb.downFileCount= this.downFileCount;	
		return dfb;
	}
	
}
