package com.brirator.core.common.util.http;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Excluder;
import com.brirator.core.common.entity.SignAble;
import com.brirator.core.common.util.MD5Util;
import com.brirator.core.common.util.ResourceUtil;

import e.d.d.c_2;
import e.d.d.j_2;
import e.d.d.o;
import e.d.d.p;
import e.d.d.q;
import e.d.d.r;
import e.d.d.u;
import e.d.d.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class GsonUtil {

    public j_2 gson;
    //签名key（用户验证请求来源）
    public String signKey;
    public static class GsonUtilHolder{
        public final static GsonUtil instance = new GsonUtil();
    }

    public GsonUtil(){
        Excluder excluder = Excluder.f;
        u n = u.DEFAULT;
        c_2 c = c_2.IDENTITY;
        HashMap map = new HashMap<>();
        List<x> l = new ArrayList<x>();
        List<x> l2 = new ArrayList<x>();
        //合并两组工厂，各自倒序
        List<x> factories = new ArrayList<x>(l.size() + l2.size() + 3);
        factories.addAll(l);
        Collections.reverse(factories);
        List<x> hierarchyFactories = new ArrayList<x>(l2);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);
        gson = new j_2(excluder,c,map,false,false,false,false,false,false,
                false,n,null,2,2,l,l2,factories);

        signKey = ResourceUtil.findStringByName("briraTorKey");
    }

    public static GsonUtil getInstance(){
        return GsonUtilHolder.instance;
    }

    public j_2 getGson(){
        return gson;
    }
    //字符串转对象
    public<T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        try {
            T entity = getGson().a(json,classOfT);
            if(entity instanceof SignAble) {
                //验证签名
                q jsonObj = getGson().a(json, q.class);
                long timestamp = jsonObj.a("timestamp").c();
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
            o tree;
            if (src == null) {
                tree = p.a;
            } else {
                e.d.d.y.y.b writer = new e.d.d.y.y.b();
                getGson().a(src, src.getClass(), writer);
                tree = writer.m();
            }
            q content = tree.a();
            long timestamp = content.a("timestamp").c();
            if(0 == timestamp) {
                timestamp = System.currentTimeMillis();
                Long boxedTimestamp = timestamp;
                o timestampElement = boxedTimestamp == null ? p.a : new r(boxedTimestamp);
                content.a.put("timestamp", timestampElement);
            }
            String sign = buildSign(content, timestamp);
            ((SignAble)src).setSign(sign);

            o signElement = sign == null ? p.a : new r((String) sign);
            content.a.put("sign", signElement);
            json = content.toString();
        }else {
            json = getGson().a(src);
        }
       return json;
    }

    public<T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        return getGson().a(json,typeOfT);
    }

    public final String buildSign(q content,long timestamp){
        StringBuilder sb = new StringBuilder();
        String sign = "";
        Set<String> keys = content.a.keySet();
        TreeSet<String> treeSet = new TreeSet<>(new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return (((String)o1).compareTo((String) o2));
            }
        });
        treeSet.addAll(keys);
        for (String key : treeSet) {
            Object value = content.a(key);
            if(value != null) {
                value = value + "";
                if (!"sign".equals(key) && !"timestamp".equals(key) && !TextUtils.isEmpty((String) value) && !"\"\"".equals(value)) {
                    sb.append(key).append("=").append(value).append("&");
                }
            }
        }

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
