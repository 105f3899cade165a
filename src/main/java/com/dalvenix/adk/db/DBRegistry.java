/*
 * Keeps a process-wide registry of table definitions keyed by table name, and maps each table to a
 * content URI path under one provider authority. registerTable stores the definition and registers
 * its name as a URI path with a match code. getTableDefinition reverses that chain: URI to match
 * code, match code to table name, table name to definition. DBHelper reads the same registry to
 * create and upgrade tables.
 */
package com.dalvenix.adk.db;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库注册工具类。
 *
 */
public final class DBRegistry {

    public static final String DB_PROVIDER_AUTHORITY = "com.dalvenix.adk.db.xyao.DBProvider";
    private static Map<String, TableDefinition> sTableReg = new HashMap<String, TableDefinition>();
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static Map<Integer, String> sUrlMapping = new HashMap<Integer, String>();

    /**
     * 添加后缀匹配对象。
     *
     * @param uriPostfix 后缀
     * @param matchCode  匹配代码
     */
    private synchronized static void addUriMapping(String uriPostfix,
                                                   int matchCode) {
        sUriMatcher.addURI(DB_PROVIDER_AUTHORITY, uriPostfix, matchCode);

        sUrlMapping.put(matchCode, uriPostfix);
    }

    /**
     * 将表定义信息注册到数据库工具类中。
     *
     * @param tbDef 表定义对象
     */
    public synchronized static void registerTable(TableDefinition tbDef) {
        if (tbDef == null || tbDef.getTableName() == null ||
                "".equals(tbDef.getTableName().trim())) {
            throw new DBException("Invalid TableDefinition object.");
        }
        if (sTableReg.containsKey(tbDef.getTableName())) {
            throw new DBException("Invalid TableDefinition object " +
                    "the table with same name already registerd.");
        }
        sTableReg.put(tbDef.getTableName(), tbDef);

        // The match code is the registry size after the put, so tables get 1, 2, 3 in registration
        // order. Codes stay distinct because this class never removes an entry.
        addUriMapping(tbDef.getTableName(), sTableReg.size());
    }

    /**
     * 获取注册到此工具类的所有数据库定义的表。
     *
     * @return 表定义列表，没有注册时返回 null
     */
    public static synchronized List<TableDefinition> getTableDefinitions() {
        if (sTableReg.size() == 0) {
            return null;
        }

        // Copied in HashMap iteration order, not registration order, so the order in which tables
        // are created is not fixed.
        List<TableDefinition> tbDefs = new ArrayList<TableDefinition>();
        Set<String> keys = sTableReg.keySet();
        for (String key : keys) {
            TableDefinition tbDef = sTableReg.get(key);
            if (tbDef != null) {
                tbDefs.add(tbDef);
            }
        }
        return tbDefs;
    }

    /**
     * 获取当前工具类定义的Uri匹配对象。
     *
     * @return 返回Uri匹配对象
     */
    public static UriMatcher getUrlMatcher() {
        return sUriMatcher;
    }

    /**
     * 根据 Uri 匹配获取 表定义对象。
     *
     * @param uri uri
     *
     * @return 表定义对象
     */
    public synchronized static TableDefinition getTableDefinition(Uri uri) {
        if (uri == null) {
            return null;
        }
        // An unmatched URI yields UriMatcher.NO_MATCH, which has no mapping. The null table name
        // then finds nothing and null is returned.
        Integer id = sUriMatcher.match(uri);
        String tableName = sUrlMapping.get(id);
        return sTableReg.get(tableName);
    }

}
