/*
 * Stand-in for afinal's AjaxParams (net.tsz.afinal.http), which cannot be had. Written from its caller
 * (com.demo.NewsFragment): request parameters in the order put, written as "k=v&k2=v2" by toString
 * (the caller encodes values that need it).
 */
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    /**
     * This keeps parameters in put order, while afinal's own AjaxParams holds them in a
     * ConcurrentHashMap with no fixed order.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (out.length() > 0) out.append('&');
            out.append(e.getKey()).append('=').append(e.getValue());
        }
        return out.toString();
    }
}
