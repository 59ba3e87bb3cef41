/*
 * Base response type: reads a whole stream into a string, and offers a parser hook that does
 * nothing until a subclass overrides it.
 */
package com.cn21.ecloud.smartphoto.netapi.response;

import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public class ApiResponse {

    public String inputStream2String(InputStream in_st) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[4096];
            
            int len = -1;
            // Copies 4096-byte chunks until read returns -1 at end of stream.
            while ((len = in_st.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            
            // Decodes with the platform default charset. The finally block then closes both
            // streams, even when reading fails.
            return out.toString();
        } finally {
            out.close();
            in_st.close();
        }
    }
    
    public void parser(String json) throws JsonSyntaxException, JSONException {}

}
