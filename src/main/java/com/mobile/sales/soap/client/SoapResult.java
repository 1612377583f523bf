/*
 * Turns a SOAP reply string into rows of JSON objects plus a success or error status. The child
 * elements of the XML root are read first. For the userBind and mobileUserLogin services, their
 * text values are saved to AppConfig2 settings and the zlreturn preferences and added as one row.
 * Then each child's own sub-elements become one row each. The last row's issuccess and message
 * fields set statusCode and errorMessage.
 */
package com.mobile.sales.soap.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

public class SoapResult extends ApiResult
{
    SharedPreferences returnPrefs;
    private JSONObject lastJson;
    private JSONArray results = new JSONArray();

    public JSONArray getResults()
    {
        return results;
    }

    public SoapResult(String serviceName, String response, Context context)
    {
        // A null response skips all parsing and keeps the -1 status and retry message set by
        // ApiResult.
        super(serviceName, response);
        Map map = new HashMap();
        if(response != null)
	{
            try
            {
                StringReader stringreader = new StringReader(response);  //读入数据流
                InputSource inputsource = new InputSource(stringreader);  
                //解析xml，取根节点下的子节点
                List list = new SAXReader().read(inputsource).getRootElement().elements();
                
                //由于返回对象是复杂类型，此处要两次遍历转换为json数组
                if(serviceName.equals("userBind") || serviceName.equals("mobileUserLogin")){
                	returnPrefs = context.getSharedPreferences("zlreturn", 0);
                	for(Iterator iterator = list.iterator(); iterator.hasNext();)
                    {
                        Element node = (Element)iterator.next();
                        AppConfig2.putSetting(node.getName(), node.getText());
                        SharedPreferences.Editor editor = returnPrefs.edit();
                        editor.putString(node.getName(), node.getText());
                        // commit writes each field synchronously on the calling worker thread
                        // before the next field is handled.
                        editor.commit();
                        map.put(node.getName(), node.getText());
                    }
                	
                	// This leading row holds only the top-level fields of the reply.
                	lastJson = new JSONObject(map);
    				results.put(lastJson);
                }
                
                for(Iterator iterator = list.iterator(); iterator.hasNext();){
                	// Only a login reply (returnPrefs set above) keeps its top-level fields in each row: LoginHandler reads returnMemo from row 1.
                	if(returnPrefs == null) map.clear();
                	// Each top-level element yields one row, so a reply with three children gives
                	// three rows, plus the leading row for the two login services.
                	List children = ((Element)iterator.next()).elements();
                	for(Iterator childIterator = children.iterator(); childIterator.hasNext();)
                    {
                        Element node = (Element)childIterator.next();
                        map.put(node.getName(), node.getText());
                    }
                	
                	lastJson = new JSONObject(map);
    				results.put(lastJson);
                }
                
				//判断是否操作成功
				if(!map.isEmpty())
				{
		            // Only the last row decides the status. The text "true" gives 0, any other
		            // value gives -1, and message is copied as text when present. A reply without
		            // an issuccess field keeps status 0.
		            if(lastJson.has("issuccess")){
		            	if("true".equals(lastJson.get("issuccess"))){
		            		this.statusCode = 0;
		            	}else {
		            		this.statusCode=-1;
		            		
		            		if(lastJson.has("message")){
			            		this.errorMessage = "" + lastJson.get("message");
			            	}
		            	}
		            }
			    }
            }
            catch(DocumentException exception)
            {
                // Malformed XML only prints a trace; statusCode stays 0 and results stays empty.
                exception.printStackTrace();
            }catch (JSONException e) {
                e.printStackTrace();
        }
	}
    }


}
