/*
 * Keeps a shared map of the task ids currently running and starts one HttpRequestAsyncTask for
 * each new id.
 */
package com.pellaria.zjh.http;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求任务管理
 *
 */
public class HttpUtil {
	 private static HttpUtil instance;
     private static Map<String, Object> taskMap;
     
     /**
      * taskMap is created here, so doPostTask and getTaskMap depend on getInstance having run
      * first.
      */
     public static HttpUtil getInstance(){
    	 if(instance == null){
    		 instance = new HttpUtil();
    	 }
    	 if(taskMap == null){
    		 taskMap = new HashMap<String, Object>(); 
    	 }
    	 
    	 return instance;
    	 
     }
     
     /**
      * 处理post请求，同一任务id执行中时不重复提交
      * @param task 任务
      * @param callback 回调
      */
     public void doPostTask(Task task, IUrlRequestCallBack callback){
    	 // A task whose id is already in the map is dropped silently and its callback is never
    	 // called; the entry is removed in onPostExecute.
    	 if(!taskMap.containsKey(String.valueOf(task.getmTaskId()))){
    		 taskMap.put(String.valueOf(task.getmTaskId()), task.getmTaskId());
    		 new HttpRequestAsyncTask(task, callback).execute(task.getmTaskUrl());
    	 }
     }

	public static Map<String, Object> getTaskMap() {
		return taskMap;
	}

	
}
