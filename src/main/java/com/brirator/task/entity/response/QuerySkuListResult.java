/*
 * Reads SKU lists from the goods map under the keys "inapp" and "subs".
 */
package com.brirator.task.entity.response;

import java.util.List;
import java.util.Map;

public class QuerySkuListResult extends OpResult {
    public Map<String, List<String>> goods;

    /**
     * Null both when goods is null and when it has no "inapp" entry; getSubsSkuList below behaves
     * the same for "subs".
     */
    public List<String> getInappSkuList() {
        if (goods == null) {
            return null;
        } else {
            return goods.get("inapp");
        }
    }

    public List<String> getSubsSkuList() {
        if (goods == null) {
            return null;
        } else {
            return goods.get("subs");
        }
    }
}
