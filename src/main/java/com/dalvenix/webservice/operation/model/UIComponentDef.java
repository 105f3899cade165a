/*
 * Defines component style numbers, type strings, numeric type ids and action-type strings, and
 * maps each type string to its id. A static map filled once at class load links 13 type strings to
 * ids. getTypeIndex looks a string up in that map, and getTypeCount reports how many types are
 * registered. The ids 0 through 12 are each used exactly once, so the count also marks the end of
 * the valid id range.
 */
package com.dalvenix.webservice.operation.model;

import java.util.HashMap;

public class UIComponentDef {

    // 组件的样式
    public static final int STYLE_OFFER_ITEM_2COLUMN = 2;
    /**
     * The offer-item styles 2, 3 and 4 match the column counts in their names; 0 is the default
     * and 10 the timeline.
     */
    public static final int STYLE_OFFER_ITEM_3COLUMN = 3;
    public static final int STYLE_OFFER_ITEM_4COLUMN = 4;
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_TIMELINE = 10;  

    // 组件的type定义
    public static final String TYPE_COMPONENT_SLIDES = "slides";
    public static final String TYPE_COMPONENT_1_PICTURE = "column1";
    public static final String TYPE_COMPONENT_2_PICTURE = "column2";
    public static final String TYPE_COMPONENT_3_PICTURE = "column3";
    public static final String TYPE_COMPONENT_4_PICTURE = "column4";
    public static final String TYPE_COMPONENT_OFFER_ITEM = "offer_item";
    public static final String TYPE_COMPONENT_CHANNEL_ITEM = "channel_item";
    public static final String TYPE_COMPONENT_TUAN_ITEM = "tuan_item";
    public static final String TYPE_COMPONENT_WATERFALL_FLOW = "waterfall_stream";

    public static final String TYPE_COMPONENT_ITEM_DETAIL_BASIC = "item_detail_basic";
    public static final String TYPE_COMPONENT_ITEM_DESCRIPTION = "item_description";
    public static final String TYPE_COMPONENT_ITEM_DETAIL_SHARE = "item_detail_share";
    public static final String TYPE_COMPONENT_ITEM_DETAIL_COMMENT = "item_detail_comment";

    // 组件type的ID定义
    public static final int TYPE_ID_COMPONENT_SLIDES = 0;
    /**
     * Ids do not follow declaration order: channel item is 1 and offer item is 2.
     */
    public static final int TYPE_ID_COMPONENT_OFFER_ITEM = 2;
    public static final int TYPE_ID_COMPONENT_CHANNEL_ITEM = 1;
    public static final int TYPE_ID_COMPONENT_TUAN_ITEM = 3;
    public static final int TYPE_ID_COMPONENT_WATERFALL_FLOW = 8;
    /**
     * getTypeIndex returns this for null or unknown strings; it is never put in the map.
     */
    public static final int TYPE_ID_COMPONENT_INVALID = -1;

    public static final int TYPE_ID_COMPONENT_1_PICTURE = 4;
    public static final int TYPE_ID_COMPONENT_2_PICTURE = 5;
    public static final int TYPE_ID_COMPONENT_3_PICTURE = 6;
    public static final int TYPE_ID_COMPONENT_4_PICTURE = 7;

    public static final int TYPE_ID_COMPONENT_ITEM_DETAIL_BASIC = 9;
    public static final int TYPE_ID_COMPONENT_ITEM_DESCRIPTION = 10;
    public static final int TYPE_ID_COMPONENT_ITEM_DETAIL_SHARE = 11;
    public static final int TYPE_ID_COMPONENT_ITEM_DETAIL_COMMENT = 12;



    /**
     * Action-type strings are not entered in mTypeMap, so getTypeIndex returns -1 for them.
     */
    public static final String ACTION_TYPE_GOTO_SEARCH = "go_to_search";
    public static final String ACTION_TYPE_GOTO_OFFER = "go_to_offer";  
    public static final String ACTION_TYPE_GOTO_SHOP = "go_to_shop";  
    public static final String ACTION_TYPE_GOTO_WAP = "go_to_wap";
    public static final String ACTION_TYPE_GOTO_DYNAMIC_PAGE = "go_to_dynamic_page";
// 以下为瀑布流暂定, 待定

    public static final int STYLE_WATERFALL_FLOW_NORMAL = 0; 
    /**
     * The normal waterfall style, 0, has the same value as STYLE_DEFAULT.
     */
    public static final int STYLE_WATERFALL_FLOW_RELATE = 1;
    

    /**
     * Written only in the static block below and read only by the two static methods, so after
     * class initialization it always holds the same 13 entries.
     */
    private static HashMap<String, Integer> mTypeMap = new HashMap<String, Integer>();
    static {

        mTypeMap.put(TYPE_COMPONENT_SLIDES, TYPE_ID_COMPONENT_SLIDES);
        mTypeMap.put(TYPE_COMPONENT_CHANNEL_ITEM, TYPE_ID_COMPONENT_CHANNEL_ITEM);
        mTypeMap.put(TYPE_COMPONENT_OFFER_ITEM, TYPE_ID_COMPONENT_OFFER_ITEM);
        mTypeMap.put(TYPE_COMPONENT_TUAN_ITEM, TYPE_ID_COMPONENT_TUAN_ITEM);

        mTypeMap.put(TYPE_COMPONENT_1_PICTURE, TYPE_ID_COMPONENT_1_PICTURE);
        mTypeMap.put(TYPE_COMPONENT_2_PICTURE, TYPE_ID_COMPONENT_2_PICTURE);
        mTypeMap.put(TYPE_COMPONENT_3_PICTURE, TYPE_ID_COMPONENT_3_PICTURE);
        mTypeMap.put(TYPE_COMPONENT_4_PICTURE, TYPE_ID_COMPONENT_4_PICTURE);
        mTypeMap.put(TYPE_COMPONENT_WATERFALL_FLOW, TYPE_ID_COMPONENT_WATERFALL_FLOW);

        mTypeMap.put(TYPE_COMPONENT_ITEM_DETAIL_BASIC, TYPE_ID_COMPONENT_ITEM_DETAIL_BASIC);
        mTypeMap.put(TYPE_COMPONENT_ITEM_DESCRIPTION, TYPE_ID_COMPONENT_ITEM_DESCRIPTION);
        mTypeMap.put(TYPE_COMPONENT_ITEM_DETAIL_SHARE, TYPE_ID_COMPONENT_ITEM_DETAIL_SHARE);
        mTypeMap.put(TYPE_COMPONENT_ITEM_DETAIL_COMMENT, TYPE_ID_COMPONENT_ITEM_DETAIL_COMMENT);
    }

    /**
     * For example, "column3" gives 6, "Column3" gives -1 because matching is case-sensitive, and
     * null gives -1 without touching the map. The containsKey check also keeps a null result from
     * get from being unboxed, which would throw.
     */
    public static int getTypeIndex(String type) {
        if (type != null && mTypeMap.containsKey(type)) {
            return mTypeMap.get(type);
        } else {
            return TYPE_ID_COMPONENT_INVALID;
        }
    }

    /**
     * Returns 13 with the current map; because the ids run from 0 to 12 with no gap, this value
     * can size an array indexed by type id.
     */
    public static int getTypeCount() {
        return mTypeMap.size();
    }
}
