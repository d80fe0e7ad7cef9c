/*
 * Converts between JSON and objects with one shared Gson that leaves HTML characters unescaped,
 * and signs objects that implement SignAble. On output, a signable object becomes a JSON tree and
 * gets a timestamp if it has none. It is then signed with buildSign, and the sign is stored both
 * on the object and in the JSON. On input, the same sign is rebuilt from the parsed tree and
 * passed to the entity's verify method.
 */
package com.brirator.core.common.util.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.brirator.core.common.entity.SignAble;
import com.brirator.core.common.util.MD5Util;
import com.brirator.core.common.util.ResourceUtil;

import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public class GsonUtil {

    public Gson gson;
    //签名key（用户验证请求来源）
    public String signKey;
    public static class GsonUtilHolder{
        public final static GsonUtil instance = new GsonUtil();
    }

    public GsonUtil(){
        gson = new GsonBuilder().disableHtmlEscaping().create();

        signKey = ResourceUtil.findStringByName("briraTorKey");
    }

    public static GsonUtil getInstance(){
        return GsonUtilHolder.instance;
    }

    public Gson getGson(){
        return gson;
    }
    //字符串转对象
    public<T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        try {
            T entity = getGson().fromJson(json,classOfT);
            // Only signable entities go through this step. The JSON is parsed a second time as a
            // tree, so buildSign sees the same field set that toJson used.
            if(entity instanceof SignAble) {
                //验证签名
                JsonObject jsonObj = getGson().fromJson(json, JsonObject.class);
                // A missing timestamp field throws here and, like any other failure in this
                // method, is rethrown as JsonSyntaxException. A zero timestamp skips verification.
                long timestamp = jsonObj.get("timestamp").getAsLong();
                if(0 != timestamp) {
                    String sign = buildSign(jsonObj, timestamp);
                    ((SignAble) entity).verify(sign);
                }
            }
            return entity;
        }catch (Exception e){
            e.printStackTrace();
            throw new JsonSyntaxException(e.getMessage());
        }
    }

    //对象转字符串
    public String toJson(Object src) {
        String json;
        if(src instanceof SignAble) {
            //创建签名
            JsonObject content = getGson().toJsonTree(src).getAsJsonObject();
            // The serialized object must contain a timestamp field. Zero is replaced by the
            // current time in milliseconds before signing.
            long timestamp = content.get("timestamp").getAsLong();
            if(0 == timestamp) {
                timestamp = System.currentTimeMillis();
                content.addProperty("timestamp", timestamp);
            }
            String sign = buildSign(content, timestamp);
            ((SignAble)src).setSign(sign);

            content.addProperty("sign", sign);
            json = content.toString();
        }else {
            json = getGson().toJson(src);
        }
       return json;
    }

    public<T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        return getGson().fromJson(json,typeOfT);
    }

    public final String buildSign(JsonObject content,long timestamp){
        StringBuilder sb = new StringBuilder();
        String sign = "";
        Set<String> keys = content.keySet();
        // Keys are sorted in natural String order, so the signed text does not depend on the field
        // order in the JSON.
        TreeSet<String> treeSet = new TreeSet<>(new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return (((String)o1).compareTo((String) o2));
            }
        });
        treeSet.addAll(keys);
        for (String key : treeSet) {
            Object value = content.get(key);
            if(value != null) {
                // Each value is the JSON text of its element, so string fields keep their quotes:
                // {"a":1,"b":"x"} gives a=1&b="x". Empty-string fields, which print as two quote
                // characters, are skipped, and so are sign and timestamp.
                value = value + "";
                if (!"sign".equals(key) && !"timestamp".equals(key) && !TextUtils.isEmpty((String) value) && !"\"\"".equals(value)) {
                    sb.append(key).append("=").append(value).append("&");
                }
            }
        }

        // If no field qualifies, the result is an empty string rather than a hash. Otherwise the
        // trailing & is dropped, and the text, the timestamp and signKey are joined and hashed:
        // a=1&b="x" with timestamp 5 hashes a=1&b="x"5 followed by the key.
        if(sb.length() > 1){
            //将最后的一个&去掉
            sb.setLength(sb.length() - 1);
            sign = sb.toString();

            //将签名转为MD5编码
            sb.setLength(0);
            sign = MD5Util.md5Hex(sb.append(sign).append(timestamp).append(signKey).toString());
        }
        return sign;
    }
}
