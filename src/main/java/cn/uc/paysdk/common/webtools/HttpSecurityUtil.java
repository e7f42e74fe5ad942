/*
 * Builds "key=value&key=value" strings from a string map. getSignData sorts the keys so the output
 * is stable for signing. mapToUrl keeps the map's own iteration order and can URL-encode values,
 * which suits a form body. Both skip any key listed in the optional filter array.
 */
package cn.uc.paysdk.common.webtools;

import android.text.TextUtils;

import cn.uc.paysdk.common.security.RSASignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpSecurityUtil {
	public static RSASignature signature = new RSASignature();
	public static String SECURE_MODE_RSA = "RSA";
	
    public static String getSignData(Map<String, String> originData,String[] filter,boolean isNullFilter) {
        // filter不为空内部才进行判断
        StringBuffer content = new StringBuffer();
        // Keys are copied and sorted so the same map always yields the same string, whatever the
        // map's iteration order; e.g. {b=2, a=1} gives "a=1&b=2".
        List<String> keys = new ArrayList<String>(originData.keySet());
        Collections.sort(keys);
        List<String> filterSet = null;
        if(filter!=null)
        	filterSet = Arrays.asList(filter);
        // index counts the entries already written, so "&" goes only between entries and never
        // before the first one.
        int index = 0;
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (filterSet != null && filterSet.indexOf(key) >= 0) {
                continue;
            }
            String value = originData.get(key);
            // Null or empty values are dropped unless isNullFilter is true, in which case they
            // appear as "key=" with nothing after the sign.
            if (!TextUtils.isEmpty(value)) {
                content.append((index == 0 ? "" : "&") + key + "=" + value);
                index++;
            }else if(isNullFilter){
            	content.append((index == 0 ? "" : "&") + key + "=");
            	index++;
            }
        }
        return content.toString();
    }
    
	public static String mapToUrl(Map<String, String> map,String[] filter,String encoding) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();

		Set<String> set = map.keySet();
		boolean first = true;
		String value;
		for (String key : set) {
			value = map.get(key);
			if(filter!=null){
				List<String> filterSet = Arrays.asList(filter);
			    if(filterSet.indexOf(key)>=0) {
			        continue;
			    }
			}
			
			if (!first) {
				builder.append("&");
			}else{
				first=false;
			}
			// A null value still emits "key=" and is never encoded; when encoding is null,
			// non-null values are appended without any encoding.
			if (null != value) {
				if(encoding!=null)
				builder.append(key).append("=").append(URLEncoder.encode(value, encoding));
				else builder.append(key).append("=").append(value);
			} else {
				builder.append(key + "=");
			}
		}
		return builder.toString();
	}
}
