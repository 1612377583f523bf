/*
 * Collects static helpers: string cleanup and checks that turn empty or placeholder input into
 * null, splitting of text at its first "VALUES", Gson parsing of a JSON array into ContentBean
 * objects, and the same gzip-to-file-to-text route as GzipUtil. Here the temporary file goes to
 * the cache directory of SmartFront.app.
 */
package com.zaltavio.hebeizy.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.main.bean.ContentBean;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

public class LixiUtils {
	/**
	 * Removes in place every entry that contains the character "3" anywhere, for example
	 * ["13","2","30"] becomes ["2"]. The list must support Iterator.remove, and removing through
	 * the iterator avoids a ConcurrentModificationException.
	 */
	public static void remove1(List<String> rs_user_column_config) {
		Iterator<String> sListIterator = rs_user_column_config.iterator();
		while (sListIterator.hasNext()) {
			String e = sListIterator.next();
			if (e.contains("3")) {
				sListIterator.remove();
			}
		}
	}
	

	/**
	 * Returns null only for the literal text "null"; null or empty input comes back unchanged.
	 */
	public static String formatCode(String content) {
		String source = content;
		if (!TextUtils.isEmpty(content)) {
			if ("null".equals(content)) {
				return null;
			}
			// The first and last characters are dropped whatever the last one is, so "'ab'" gives
			// "ab". When nothing remains, as with "''", the untouched content is returned.
			if(content.length() > 1 && content.startsWith("'")){
				source = content.substring(1, content.length() - 1);
				if(!TextUtils.isEmpty(source)){
					return source;
				}
			}
		}

		return content;
	}
	 /**
     * Gzip解压
     */
    public static String unGZip(byte[] bContent,String filename) {
        // Here the buffer is 1024 * 1000 bytes and each read asks for 1024 of them, so content up to
        // about that size fits.
        byte[] data = new byte[1024 * 1000];
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(
                    bContent);
            
            GZIPInputStream pIn = new GZIPInputStream(in);
            DataInputStream objIn = new DataInputStream(pIn);
            int len = 0, sum = 0;
            
            // A read may return fewer than 1024 bytes, so sum moves forward by the count actually
            // read.
            while ((len = objIn.read(data, sum, 1024)) != -1) {
                sum += len;
            }
            
            byte[] truedata = new byte[sum];
            
            System.arraycopy(data, 0, truedata, 0, sum);
            
            objIn.close();
            pIn.close();
            in.close();
            
            // Same file round trip as in GzipUtil, which adds a "\n" after each line of the
            // result.
            File file = LixiUtils.getFileFromBytes(truedata,filename);
            
            String json = LixiUtils.ReadTxtFile(file);
            
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public static File getFileFromBytes(byte[] b, String filename) {
        
        File ret = null;
        // SmartFront.app must be set before this call; the cache directory path is joined to
        // filename with File.separator.
        String outputFile = SmartFront.app.getCacheDir().getAbsolutePath() + File.separator + filename + ".txt";
        
        BufferedOutputStream stream = null;
        
        try {
            
            ret = new File(outputFile);

            FileOutputStream fstream = new FileOutputStream(ret);
            
            stream = new BufferedOutputStream(fstream);
            
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Same as GzipUtil.ReadTxtFile: default charset, one "\n" per line, and an empty string for a
     * directory or a missing file.
     */
    public static String ReadTxtFile(File file) {  
        StringBuilder result = new StringBuilder();
        if(file.isDirectory())  
        {  
            Log.d("xixi3","The File doesn't not exist.");  
        }  
        else
        {         
            try {  
                InputStream instream = new FileInputStream(file);  
                if (instream != null)   
                {  
                    InputStreamReader inputreader = new InputStreamReader(instream);  
                    BufferedReader buffreader = new BufferedReader(inputreader);  
                    String line = "";  
                    //分行读取  
                    while (( line = buffreader.readLine()) != null) {  
                        result.append(line + "\n");  
                    }                    
                    instream.close();//关闭输入流  
                }  
            }   
            catch (FileNotFoundException e)   
            {  
                Log.d("xixi3","The File doesn't not exist.");    
            }   
            catch (IOException e)  
            {  
                Log.d("TestFile", e.getMessage());    
            }  
        }
        
        return result.toString();  
    } 
 
    /** 
     * 把文件转换成字节数组 
     */  
    public static byte[] File2Bytes(File file){
        byte[] b = new byte[1024];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
            while(true){               
                int length = fileInputStream.read(b);
                 if(length == -1){   
                     break;
                }
                outputStream.write(b,0,length);
            }
            fileInputStream.close();
            outputStream.close();
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
         return null;
    }

	/**
	 * The + 6 skips the six letters of "VALUES" at their first, case-sensitive match, so "INSERT
	 * INTO t VALUES (1);" gives "INSERT INTO t VALUES ". Without "VALUES", indexOf returns -1 and
	 * the first five characters are kept.
	 */
	public static String getSqlCode(String docket) {
		int code_start = docket.indexOf("VALUES") + 6;
		String code = docket.substring(0,code_start) + " ";
		return code;
	}

	/**
	 * Splits the text after "VALUES" at ";" and puts ";" back on each piece, so " (1);(2);" gives
	 * [" (1);","(2);"] with the leading space kept. StringTokenizer skips empty pieces, so ";;"
	 * adds no empty entry.
	 */
	public static List<String> getSqlData(String docket) {

		List<String> sql_datas = new ArrayList<>();
		sql_datas.clear();
		int code_start = docket.indexOf("VALUES") + 6;
		String datas = docket.substring(code_start,docket.length());

		StringTokenizer st = new StringTokenizer(datas, ";");
		while (st.hasMoreTokens()) {
			sql_datas.add(st.nextToken() +";");
		}

		// Drops the final token unless the input ends in ";", so only trailing text is lost. If no
		// token is found, the list is empty and this remove throws.
		if (!datas.endsWith(";")) {
			sql_datas.remove(sql_datas.size()-1);
		}

		return sql_datas;
	}

    public static String verifyEmail(String email) {
        String verEmail = email;
        if (TextUtils.isEmpty(verEmail)) {
            verEmail = null;
        } else if (verEmail.length() < 5) {
            verEmail = null;
        }
        return verEmail;
    }

    /**
     * Same rule as verifyEmail with a minimum of three characters, so "12" gives null and "123" is
     * kept.
     */
    public static String verifyMobile(String mobile) {
        String verMobile = mobile;
        if (TextUtils.isEmpty(verMobile)) {
            verMobile = null;
        } else if (verMobile.length() < 3) {
            verMobile = null;
        }
        return verMobile;
    }

	/**
	 * Gives null for empty input, text containing "请选择" or exactly "''"; any other value is
	 * returned as it is, without trimming.
	 */
	public static String verifyPosition(String position) {
		String verposition = position;
		if (TextUtils.isEmpty(verposition)) {
			verposition = null;
		} else {
			if(verposition.trim().contains("请选择")){
				verposition = null;
			}
			if("''".equals(verposition)){
				verposition = null;
			}
		}
		return verposition;
	}

	/**
	 * The top-level JSON must be an array; each element becomes one ContentBean through Gson, and
	 * the list keeps the array order.
	 */
	public static List<ContentBean> parseContentBeanArrayJson(String jsonString) {
		List<ContentBean> contentBeanList = new ArrayList<ContentBean>();
		contentBeanList.clear();
		Gson gson = new Gson();
		JsonParser parser = new JsonParser();
		JsonElement el = parser.parse(jsonString);
		JsonArray jsonArray = null;
		if (el.isJsonArray()) {
			jsonArray = el.getAsJsonArray();
		}
		Iterator<JsonElement> it = jsonArray.iterator();
		while (it.hasNext()) {
			JsonElement e = (JsonElement) it.next(); // JsonElement转型
			ContentBean contentBean = gson.fromJson(e, ContentBean.class);
			contentBeanList.add(contentBean);
		}

		return contentBeanList;

	}
}
