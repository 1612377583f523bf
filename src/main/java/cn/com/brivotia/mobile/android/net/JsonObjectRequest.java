/*
 * Volley request that decodes the response body into a JSONObject and hands it to one listener.
 * The params map supplies the form fields Volley sends with the request. Parsing happens in
 * parseNetworkResponse, then Volley calls deliverResponse, which forwards through
 * deliverJsonResponse.
 */
package cn.com.brivotia.mobile.android.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {
	private Map<String, String> params;
    private Listener<JSONObject> listener;
 
    public JsonObjectRequest(int method, String url, Map<String, String> params, Listener<JSONObject> responseListener, ErrorListener errorLisenter) {
    	super(method, url, errorLisenter);
        this.listener = responseListener;
    	this.params = params;
    }
    
    /**
     * Kept apart from deliverResponse, so a subclass can override this hook to change how results
     * reach the listener.
     */
    protected void deliverJsonResponse(JSONObject response) {
        listener.onResponse(response);
    }
    
	@Override
	protected void deliverResponse(JSONObject response) {
	    this.deliverJsonResponse(response);
	}
	
	@Override
	protected Map<String, String> getParams() {
	    return params;
	}
 
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header. Decoding failures and
            // JSON failures both become ParseError results, so the error listener receives them
            // instead of the response listener.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
