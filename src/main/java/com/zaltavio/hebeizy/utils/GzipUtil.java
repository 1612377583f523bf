/*
 * Decompresses a gzip byte array, writes the result to a .txt file, and reads that file back as
 * text, so unGZip calls getFileFromBytes and then ReadTxtFile in that order. The file is placed
 * under the path that SDCardUtils.getSDCardPath() returns. File2Bytes goes the other way and loads
 * a whole file into a byte array. The methods catch the I/O errors they meet and print or log them
 * instead of throwing; unGZip and File2Bytes then return null, and ReadTxtFile returns an empty
 * string.
 */
package com.zaltavio.hebeizy.utils;

import android.util.Log;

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
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

public class GzipUtil {

	 /**
     * Gzip解压
     */
    public static String unGZip(byte[] bContent,String filename) {
        // The decompressed content starts in these 4096 bytes; the buffer doubles whenever it fills.
        byte[] data = new byte[4096];
        // The streams are layered as bytes, then gzip decoding, then DataInputStream, so every
        // read yields bytes that are already decompressed.
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(
                    bContent);
            
            // The GZIPInputStream constructor reads and checks the gzip header at once, so input
            // that is not gzip throws here and the method returns null.
            GZIPInputStream pIn = new GZIPInputStream(in);
            DataInputStream objIn = new DataInputStream(pIn);
            int len = 0, sum = 0;
            
            // The third argument is a length, not an end index, so each read asks only for the
            // space left in data, and data grows before it runs out.
            while ((len = objIn.read(data, sum, data.length - sum)) != -1) {
                sum += len;
                // Example with 10000 decompressed bytes: data grows from 4096 to 8192 when full,
                // then to 16384, and the last reads add 1808 bytes, which leaves sum at 10000.
                if (sum == data.length) {
                    data = Arrays.copyOf(data, data.length * 2);
                }
            }
            
            // Only the first sum bytes are real content, so the unused tail of the grown buffer is
            // cut off before writing.
            byte[] truedata = new byte[sum];
            
            System.arraycopy(data, 0, truedata, 0, sum);
            
            objIn.close();
            pIn.close();
            in.close();
            
            // The bytes go to disk first and the text comes from ReadTxtFile, so the result
            // carries a "\n" after every line, including the last.
            File file = GzipUtil.getFileFromBytes(truedata,filename);
            
            String json = GzipUtil.ReadTxtFile(file);
            
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public static File getFileFromBytes(byte[] b, String filename) {
        
        File ret = null;
        // No separator is inserted between the card path and filename, and FileOutputStream
        // overwrites any existing file with this name.
        String outputFile = SDCardUtils.getSDCardPath() + filename + ".txt";
        
        BufferedOutputStream stream = null;
        
        try {
            
            ret = new File(outputFile);

            FileOutputStream fstream = new FileOutputStream(ret);
            
            stream = new BufferedOutputStream(fstream);
            
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // stream stays null only when the FileOutputStream constructor failed; ret is still
            // returned in that case even though nothing was written. Closing the buffered stream
            // flushes it and closes fstream.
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
     * Reads the file with the platform default charset; a directory or a missing file gives an
     * empty string.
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
                        // readLine strips "\n", "\r" or "\r\n", and each line is rejoined with
                        // "\n", so "a\r\nb" comes back as "a\nb\n".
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
        // Reads in chunks of up to 1024 bytes into a growing ByteArrayOutputStream; only length
        // bytes of each chunk are valid, which is why write takes 0 and length.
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
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
            // contents after close.
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
         return null;
    }
}
