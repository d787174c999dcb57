/*
 * Wraps an ORMLite Dao for NativeResource rows so callers can list, look up, store and delete
 * resources. Every database exception is logged instead of thrown. setDBHelper must be called
 * before an instance is constructed, because the constructor takes the Dao from the static helper
 * only when it is set. Otherwise every method works on a null Dao, and the NullPointerException is
 * caught and logged. Queries then return null or false, and writes do nothing.
 */
package com.mivaro.mobile.vfast.dao;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class NativeResDao {
	// 数据库操作类
    private static SuningDBHelper mDbHelper = null;  
    // 资源数据库操作类
    private Dao<NativeResource, Integer> resDao  = null;  
      
    /**
     * The helper is static, so one call serves every NativeResDao created afterwards; instances
     * built before the call keep their null Dao.
     */
    public static void setDBHelper(SuningDBHelper mDbHelper) {  
        NativeResDao.mDbHelper = mDbHelper;  
    }  
  
    @SuppressWarnings("rawtypes")  
	public NativeResDao() {
        try {  
            if(mDbHelper != null) {  
                // 获取该数据库对应的操作对象  
                resDao = mDbHelper.getDao(NativeResource.class);  
            }  
        } catch (Exception e) {  
            SuningLog.e(this, e);
        }  
    }

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<NativeResource> queryAllNativeRes()  
    {  
        List<NativeResource> lists = null;  
        try {  
            // 获取所有的数据项  
            lists = resDao.queryForAll();  
        } catch (Exception e) {
        	 SuningLog.e(this, e);
        }  
        return lists;  
    }

    /**
     * 根据id来获取对象
     */
    public NativeResource getNativeResource(int id) {
        NativeResource obj = null;  
        // 获取指定ID项的数据  
        try {  
            // Looks up by the sourceId column; if several rows share the value only the first is
            // returned, and null when none match.
            obj = resDao.queryBuilder().where().eq("sourceId", id).queryForFirst();  
        } catch (Exception e) {
        	SuningLog.e(this, e);
        }  
        return obj;  
    }
    
    public NativeResource getNativeResByUrl(String url) {
        NativeResource obj = null;  
        // 获取urls中包含指定url的数据  
        try {  
            // Substring LIKE match on the urls column: a/b matches a row whose urls holds
            // x/a/b.html. The url goes into the pattern as is, so any % or _ in it acts as a
            // wildcard.
            obj = resDao.queryBuilder().where().like("urls", "%" + url + "%").queryForFirst();
        } catch (Exception e) {
        	SuningLog.e(this, e);
        }  
        return obj;  
    }
    
    public boolean isContainUrl(String url){
    		boolean isContain = false;
    		if(url==null||"".equals(url.trim()))
    			return isContain;
    		// Drops the query string, so page.html?id=3 is searched as page.html; rows that store
    		// the URL with parameters still match because the search is by substring.
    		if(url.contains("?"))
    			url = url.substring(0,url.indexOf("?"));
    		NativeResource obj = null;  
            // 查找urls中包含去掉参数后的url的数据  
            try {  
                obj = resDao.queryBuilder().where().like("urls", "%" + url + "%").queryForFirst();
                if(obj!=null) isContain = true;
            } catch (Exception e) {
            	SuningLog.e(this, e);
            }
            return isContain;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })  
    public void deleteAllResourceList(){
    	try {  
            // The raw SQL names the table directly, so it must stay in step with the table
            // NativeResource is mapped to.
            String del_sql = "delete from table_native_resource_list";
            resDao.executeRawNoArgs(del_sql);
        } catch (Exception e) {
        	SuningLog.e(this, e);
        }  
    }
    
    public void addNativeResource(NativeResource route) {
        try {  
            // createOrUpdate inserts the row, or updates it when a row with the same id already
            // exists.
            resDao.createOrUpdate(route);  
        } catch (Exception e) {
        	SuningLog.e(this, e);
        }
    }
    
    public void updateNativeResource(NativeResource route) {
        try {  
            // update changes only a row that is already stored under this id; a resource not yet
            // stored is not added.
            resDao.update(route);  
        } catch (Exception e) {
        	SuningLog.e(this, e);
        }
    }     
    
    @SuppressWarnings({ "unchecked", "rawtypes" })  
    public void deleteByChannelName(String channelName) {
    	try {  
    		// The channel name is bound as a SQL parameter, so quotes in it need no escaping.
    		String del_sql = "delete from table_native_resource_list where channelName = ?";
      		resDao.executeRaw(del_sql, channelName);     
        } catch (Exception e) {
        	SuningLog.e(this, e);
        }  
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })  
    public void deleteByResId(int resId) {
    	try {  
    		String del_sql = "delete from table_native_resource_list where sourceId = "+resId;
      		resDao.executeRawNoArgs(del_sql);     
        } catch (Exception e) {
        	SuningLog.e(this, e);
        }  
    }
}
