/*
 * Keeps the device's records of managed applications, their download entries and their
 * package-to-VPN mappings in content provider tables, reading and writing them through the
 * context's ContentResolver. Writes of an app go through addAppInfo. It picks insertApp or
 * updateApp from a lookup by package name, merges the stored signature and download location on
 * update, notifies a weakly held listener and then hands the app to an optional sync plugin.
 * Readers build ApplicationInformation objects from either the app table or the download table.
 * The VPN helpers choose between insert and update by first checking for an existing mapping row.
 */
package app.db2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation.ApplicationState;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation.ApplicationSummary;

import app.command.contract.AppInfoListener;
import app.data.provider.ApkInfoTable;
import app.data.provider.AppInfoTable;
import app.data.provider.AppVpnMappingTable;
import app.security.db.insecure.InsecureAdapterFactory;
import app.security.db.insecure.InsecureApplicationDbAdapter;
import app.util2.Reporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Stores application records and app to VPN mappings through the content provider
 * and notifies registered listeners of application updates.
 */
public class ApplicationDbAdapter
{
    /**
     * Prefix for the log lines written by the VPN mapping helpers.
     */
    public static final String TAG = "f";
	/**
	 * Optional companion adapter obtained from the factory in the constructor; both uses check it
	 * for null, so a factory that yields null turns off the calls in addAppInfo and setObserver.
	 */
	public final InsecureApplicationDbAdapter syncPlugin;

	/**
	 * Listeners keyed by package name and held weakly, so a listener that has been garbage
	 * collected is skipped by notifyListener rather than kept alive by this map; Hashtable
	 * synchronizes each single get and put.
	 */
	public Hashtable<String, WeakReference<AppInfoListener>> listeners;
    public Context context;

    public ApplicationDbAdapter(Context initContext) {
        this.context = initContext;
        listeners    = new Hashtable<String, WeakReference<AppInfoListener>>();
        // The cast needs the factory to return an InsecureApplicationDbAdapter or null for this
        // argument; any other type makes the constructor throw ClassCastException.
        syncPlugin   = (InsecureApplicationDbAdapter)InsecureAdapterFactory.createAdapter(2, context);
    }

    /**
     * Adds the app to the local database, or updates the record with the same package name,
	 * and passes it to the sync plugin if one is present.
	 *
	 * @param appInfo {@link ApplicationInformation} Application info POJO.
     */
    public synchronized void addAppInfo (ApplicationInformation appInfo)
    {
        Reporter.traceEntry("ApplicationDbAdapter.addAppinfo");
        // The lookup runs a full query through getAppFromDb. An existing row under the trimmed
        // package name sends the app to updateApp, which keeps the stored signature and download
        // location when the new ones are empty.
        if( doesAppExist(appInfo.getPackageName())){
    		Reporter.info(String.format("The package %s already exists, updating.", appInfo.getPackageName()));
        	updateApp(appInfo);
        }else{
        	insertApp(appInfo);
        }
        
        // The plugin gets the app after the local write and listener notification, whether the app
        // was inserted or updated.
        if(null != this.syncPlugin)
        {
            this.syncPlugin.addApp(this.context, appInfo);
        }
        Reporter.traceExit("ApplicationDbAdapter.addAppinfo");
    }

    public final void insertApp(ApplicationInformation appInfo)
    {
        Reporter.traceEntry("ApplicationDbAdapter.insertApp");

        try
        {
            ContentValues values = new ContentValues();
            // All ten app columns are written here, including the package name, which updateApp
            // uses as its row filter instead of writing it.
            values.put("apppkgname", appInfo.getPackageName());
            values.put("appdownloadpath", appInfo.getSourceDir());
            values.put("appfriendlyname", appInfo.getLabel());
            // Boolean flags are stored as 1 or 0, matching the == 1 test that getAppsWhere uses
            // when reading them back.
            values.put("ismarketapp", appInfo.isSourceMissing() ? 1 : 0);
            values.put("appstate", appInfo.getStateCode());
            values.put("issystemapp", appInfo.isSystemApp() ? 1 : 0);
            values.put("apppublickey", appInfo.getSignature());
            values.put("appversion", appInfo.getVersionName());
            values.put("appSettings", appInfo.getDownloadLocation());
            values.put("isAppPersist", appInfo.isPreinstalled());

            this.context.getContentResolver().insert(AppInfoTable.uri, values);

            // Setting size to 1 makes notifyUpdates deliver this insert to the listener registered
            // under this context's own package name rather than the one under the inserted app's
            // name.
            appInfo.setSize(1);
            this.notifyUpdates(appInfo);
        }
        finally
        {
            Reporter.traceExit("ApplicationDbAdapter.insertApp");
        }
    }
    
    /** 
     * Fills a missing signature and download location of the given app from the stored record,
     * unless the stored app is marked as removed.
     */
    public final void mergeExistingValues(ApplicationInformation appInfo) {
		// The stored record is read by package name; a null result means there is no row to merge
		// from.
		ApplicationInformation oldAppInfo = getAppFromDb(appInfo.getPackageName());
		if( oldAppInfo == null)
			return;//nothing to do here, the entry does not exist
		
		// Apps stored as Removed or MdmRemoved contribute nothing, so their old signature and
		// download location are not carried over. Example: the incoming signature is empty, the
		// stored one is "abc" and the stored state is not removed, so the app leaves with "abc".
		if( oldAppInfo.getState() != ApplicationState.Removed
				&& oldAppInfo.getState() != ApplicationState.MdmRemoved ){//we are not removing it, update 
			
			String newValue = appInfo.getSignature();
			// Both null and empty count as missing; a non-empty new value is kept over the stored
			// one.
			if( newValue == null || newValue.length() == 0)
				appInfo.setSignature(oldAppInfo.getSignature());
			
			newValue = appInfo.getDownloadLocation();
			if( newValue == null || newValue.length() == 0)
				appInfo.setDownloadLocation(oldAppInfo.getDownloadLocation());
		}
	}


	public final void notifyUpdates(ApplicationInformation appInfo)
    {
    	try {
	        // With no registered listeners the method returns at once without looking at the app.
	        if(this.listeners.isEmpty())
	        {
	            return;
	        }
	
	        // Size picks the listener key. 0 addresses the listener registered under the app's own
	        // package name, and any other value addresses the one under this context's package
	        // name. insertApp sets 1, while updateApp leaves the caller's value as it is.
	        if(0 == appInfo.getSize())
	        {
	            this.notifyListener(appInfo, this.listeners.get(appInfo.getPackageName()));
	        }
	        else
	        {
	            this.notifyListener(appInfo, this.listeners.get(this.context.getPackageName()));
	        }
    	}catch(Exception e) {
    		Reporter.error("notifyUpdates : Exception " + e);
    	}
    }

    public final void updateApp(ApplicationInformation appInfo)
    {
        Reporter.traceEntry("ApplicationDbAdapter.updateApp");
        // Merging runs before the values are built, so empty signature or download location fields
        // are filled from the stored row instead of blanking it.
        mergeExistingValues(appInfo);
        try
        {
            ContentValues values = new ContentValues();
            values.put("appdownloadpath", appInfo.getSourceDir());
            values.put("appfriendlyname", appInfo.getLabel());
            values.put("ismarketapp", appInfo.isSourceMissing() ? 1 : 0);
            values.put("appstate", appInfo.getStateCode());
            values.put("issystemapp", appInfo.isSystemApp() ? 1 : 0);
            values.put("apppublickey", appInfo.getSignature());
            // A null or blank version is left out of the values, so the stored version column
            // keeps its old content.
            if( appInfo.getVersionName() != null && appInfo.getVersionName().trim().length() != 0)
            {
            	values.put("appversion", appInfo.getVersionName());
            }
            values.put("appSettings", appInfo.getDownloadLocation());
            values.put("isAppPersist", appInfo.isPreinstalled());

            // Rows are matched by package name; that column is not among the values, so an update
            // never changes it.
            SqlWhereClause whereClause = new SqlWhereClause( SqlWhereClause.equalCondition("apppkgname"), appInfo.getPackageName());

            Reporter.info("update where clause: " + whereClause.toString());

            // The resolver returns the number of rows it changed; that count, held in rowId, is
            // only logged.
            long rowId = this.context.getContentResolver().update(
            		AppInfoTable.uri, values, whereClause.getWhereClause(), whereClause.getSelectArgs());


            if(-1 != rowId)
            {
                Reporter.info(String.format("Updated the application: %s to db", appInfo.getPackageName()));
            }
            else
            {
                Reporter.error( String.format("Could not update the application: %s to db. Retcode: %d", appInfo.getPackageName(), rowId) );
            }

            // Listeners are notified after the update whatever count it returned.
            this.notifyUpdates(appInfo);
        }
        finally
        {
            Reporter.traceExit("ApplicationDbAdapter.updateApp");
        }
    }
    
    /**
     * Rewrites the uuid on the mapping rows for the package and returns the resolver's count of
     * updated rows.
     */
    public final long updateAppVpnData( String packageName, String vpnUuid ){
        ContentValues cv = new ContentValues();
        cv.put("appvpnuuid", vpnUuid );
        ContentResolver resolver = context.getContentResolver();

        Reporter.info(TAG+"-> updatingAppVpnData    : "+ cv.toString());

        SqlWhereClause clause = new SqlWhereClause( SqlWhereClause.equalCondition("packagename"),
        		packageName);
        Reporter.info("update where clause: " + clause.toString());
        return resolver.update(AppVpnMappingTable.uri, cv, clause.getWhereClause(),
                clause.getSelectArgs());
    }
    
    public final long insertAppVpnData( String packageName, String vpnUuid ){
    	ContentValues cv = new ContentValues();
    	cv.put("packagename", packageName );
    	cv.put("appvpnuuid", vpnUuid);
	    ContentResolver resolver = context.getContentResolver();

	    Reporter.info(TAG+"-> insertAppVpnData  inserting  : "+ cv.toString());
	    // The returned value is the row id parsed from the last path segment of the URI that the
	    // provider gives back for the new row.
	    return ContentUris.parseId(resolver.insert(AppVpnMappingTable.uri, cv));
	}

    public final boolean doesAppExist(String packageName)
    {
        Reporter.traceEntry("ApplicationDbAdapter.doesAppExist");
        
        ApplicationInformation alreadyInstalled = getAppFromDb(packageName);
        // Existence is decided by a full record read, so a null or empty package name reports
        // false.
        boolean retVal = (alreadyInstalled == null) ? false : true;

        return retVal;
    }

    /**
     * Returns the apps from the database, filtered by the given column and value when both are set.
     *
     * @return {@link ApplicationInformation} Returns the sorted list of Application objects
     */
    public List<ApplicationInformation> getAppsWhere(String key, String value)
    {
        Reporter.traceEntry("ApplicationDbAdapter.getAppListWithWhereClause");
        List<ApplicationInformation> apps = new ArrayList<ApplicationInformation>();

        try
        {
            Uri uri = AppInfoTable.uri;

            // The projection fixes the columns that the loop below reads by name.
            String[] projection = { "apppkgname",
				            		"appdownloadpath",
									"appfriendlyname",
									"ismarketapp",
									"appstate",
									"issystemapp",
									"apppublickey",
									"appversion",
									"appSettings",
                                    "isAppPersist"
            					};

            SqlWhereClause where = new SqlWhereClause();
            // A filter is built only when both key and value are set; otherwise the empty clause
            // selects every row, which is how getAppList lists all apps.
            if (key !=null && value != null) {
                where = new SqlWhereClause(SqlWhereClause.equalCondition(key), value );
            }

            ContentResolver resolver = this.context.getContentResolver();
            Cursor cursor = resolver.query(uri, projection, where.getWhereClause(), where.getSelectArgs(), null);

            if(null != cursor)
            {
                while(cursor.moveToNext())
                {
					// Column indices are looked up again for each row; they depend only on the
					// projection, so each row gets the same values.
					int pkgNameIndex    = cursor.getColumnIndex("apppkgname");
					int appPathIndex    = cursor.getColumnIndex("appdownloadpath");
					int appNameIndex    = cursor.getColumnIndex("appfriendlyname");
					int fromAdminIndex  = cursor.getColumnIndex("ismarketapp");
					int appStateIndex   = cursor.getColumnIndex("appstate");
					int systemAppIndex  = cursor.getColumnIndex("issystemapp");
					int appKeyIndex     = cursor.getColumnIndex("apppublickey");
					int appVerIndex     = cursor.getColumnIndex("appversion");
					int appSettingIndex	= cursor.getColumnIndex("appSettings");
                    int appPersistIndex = cursor.getColumnIndex("isAppPersist");

					String pkgName      = cursor.getString(pkgNameIndex);
					String appPath      = cursor.getString(appPathIndex);
					String appName      = cursor.getString(appNameIndex);
					// Integer flags read as true only when the stored value is exactly 1.
					boolean isAdminApp  = (cursor.getInt(fromAdminIndex) == 1);
					int appState        = cursor.getInt(appStateIndex);
					boolean isSysApp    = (cursor.getInt(systemAppIndex) == 1);
					String appKey       = cursor.getString(appKeyIndex);
					String appVersion   = cursor.getString(appVerIndex);
					String appSetting	= cursor.getString(appSettingIndex);
                    boolean appPersist  = cursor.getInt(appPersistIndex) == 1;

					ApplicationInformation appInfo = new ApplicationInformation(appPath,
																				pkgName,
                                                                                appState,
																				appName,
																				isAdminApp,
																				isSysApp,
																				appKey,
																				appVersion,
																				appSetting,
                                                                                appPersist);
					apps.add(appInfo);
                }

                cursor.close();
            }
        }
        catch(Exception e)
        {
            // A failure while querying or reading is logged, and the apps read before it are still
            // sorted and returned, so callers get a possibly shorter list rather than an
            // exception.
            Reporter.error("There was an error parsing the AppInfo from the DB.", e);
        }
        finally
        {
            Reporter.traceExit("ApplicationDbAdapter.getAppListWithWhereClause");
        }
        // Sorting uses ApplicationInformation's natural order, so getAppFromDb sees rows in that
        // order rather than in provider order.
        Collections.sort(apps);

        return apps;
    }

    /**
     * Passes the app info to the referenced listener, if it is still alive.
     *
     * @param appInfo The application info that we need to notify the update for
     * @param listener Weak reference to the listener
     */
    public final void notifyListener(ApplicationInformation appInfo, WeakReference<AppInfoListener> listener)
    {
        // A missing map entry, or a listener that has already been garbage collected, is ignored
        // without notice.
        if(null != listener)
        {
            AppInfoListener l = listener.get();
            if(null != l)
            {
                l.onApplicationInfo(appInfo);
            }
        }
    }

    /**
     * Returns the apps built from the download list in the local database.
     *
     * @return {@link ApplicationInformation} Returns the list of Application objects
     */
    public List<ApplicationInformation> getAppListFromDb()
    {
        Reporter.traceEntry("ApplicationDbAdapter.getAppListFromdb");

        // Passing three nulls reads every download row unfiltered.
        List<ApplicationSummary> downloadList = this.getDownloadList(null, null, null);
        List<ApplicationInformation> fullList = new ArrayList<ApplicationInformation>();

        for (ApplicationSummary appSummary : downloadList) {
            // Only the package name, state code, label and the summary's enabled flag come from
            // the download row. Path, signature and version are empty strings, both flags are
            // false and the download location is null.
            ApplicationInformation appInfo = new ApplicationInformation
        						("",
        						appSummary.packageString,
        						appSummary.state.state,
        						appSummary.label,
        						false,
        						false,
        						"",
        						"",
        						null,
                                appSummary.enabled);
        	
        	fullList.add(appInfo);
        }
        
        return fullList;
    }


	/**
	 * Filters on column condition, compared to compare with the operator conditionType, when
	 * condition and compare are both non-null; otherwise every download row is returned. Unlike
	 * getAppsWhere, the list keeps provider order, and an exception is logged while the rows read
	 * so far are kept.
	 */
	public List<ApplicationSummary> getDownloadList(String condition, String compare, String conditionType) {

        Reporter.traceEntry("ApplicationDbAdapter.getAppListWithWhereClause");
        List<ApplicationSummary> apps = new ArrayList<ApplicationSummary>();

        try{
            Uri uri = ApkInfoTable.uri;

            String[] projection = { "download_status",
            		"apk_package_name",
            		"queued_timestamp",
            		"apk_url",
            		"apk_app_name",
            		"apk_app_download_id",
                    "isApkPersist"
            };

            SqlWhereClause where = new SqlWhereClause();
            if (condition !=null && compare != null) {
                where = new SqlWhereClause(SqlWhereClause.operatorCondition(conditionType, condition), compare );
            }

            ContentResolver resolver = this.context.getContentResolver();
            Cursor cursor = resolver.query(uri, projection, where.getWhereClause(), where.getSelectArgs(), null);
            String packageName = null;
            if(null != cursor)
            {
                while(cursor.moveToNext())
                {
                	int statIndex = cursor.getColumnIndex("download_status");
                	int packageNameIndex = cursor.getColumnIndex("apk_package_name");
                	int downloadTimeIndex = cursor.getColumnIndex("queued_timestamp");
                	int downloadURLIndex = cursor.getColumnIndex("apk_url");
                	int downloadAppNameIndex = cursor.getColumnIndex("apk_app_name");
                	int downloadIdIndex = cursor.getColumnIndex("apk_app_download_id");
                    int appPersistIndex = cursor.getColumnIndex("isApkPersist");

                	int stat = cursor.getInt(statIndex);
                	packageName = cursor.getString(packageNameIndex);
                	long downloadTime = cursor.getLong(downloadTimeIndex);
                	String downloadURL = cursor.getString(downloadURLIndex);
                	String appName = cursor.getString(downloadAppNameIndex);
                	long downloadID = cursor.getLong(downloadIdIndex);
                    // The persist flag is true only for a stored 1.
                    boolean appPersist = cursor.getInt(appPersistIndex) == 1;

                	ApplicationSummary app = new ApplicationSummary(stat, packageName,
																	downloadURL, downloadTime,
																	appName, downloadID , appPersist);
                	apps.add(app);
                }
                cursor.close();
            }
        }
        catch(Exception e)
        {
            Reporter.error("There was an error parsing the AppInfo from the DB.", e);
        }
        finally
        {
            Reporter.traceExit("ApplicationDbAdapter.getAppListWithWhereClause");
        }

        return apps;
    }

    
    public long saveAppVpnEntry(String packageName, String vpnUuid){
	    long row;
	    // Existence is checked by package name only, so a package that already has a mapping gets
	    // its uuid replaced instead of a second row. The return value is a new row id after an
	    // insert but a row count after an update.
	    if ( !appVpnEntryExists(packageName, vpnUuid)){
	    	Reporter.info(TAG+"-> insertAppVpnEntry "+packageName +", "+vpnUuid);
	    	row = insertAppVpnData(packageName, vpnUuid );
	    }else{
	    	Reporter.info(TAG+"-> updateAppVpnEntry "+packageName +" already exist , updating with : "+vpnUuid);
	    	row = updateAppVpnData(packageName, vpnUuid );
	    }
		
	    return row;
	}
    
    /**
     * Returns all apps from the local database.
     *
     * @return {@link ApplicationInformation} Returns the list of Application objects
     */
    public List<ApplicationInformation> getAppList()
    {
        Reporter.traceEntry("ApplicationDbAdapter.getAppListFromdb");

        return getAppsWhere(null, null);
    }


    /**
     * Returns the stored app with the given package name, or null if there is none.
     */
    @Nullable
    public ApplicationInformation getAppFromDb(String packageName) {
		Reporter.info(TAG, "getAppFromdb() called with: packageName = [" + packageName + "]");
		// Null or empty names return null without querying the provider.
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		// Surrounding whitespace is trimmed before matching; when several rows match, the first
		// after sorting is returned.
		List<ApplicationInformation> list = getAppsWhere("apppkgname", packageName.trim());
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
    
    public List<String> queryAppVpnColumn( String columnName, String conditionColumn, String condition){

		// An empty condition or column, or a null cursor, yields the shared immutable empty list.
		// Otherwise a new modifiable list holds one string per matching row, in provider order.
		List< String> result = Collections.emptyList();
		if( !TextUtils.isEmpty(condition) && !TextUtils.isEmpty(conditionColumn)){
			ContentResolver resolver = context.getContentResolver();

            SqlWhereClause whereClause = new SqlWhereClause( SqlWhereClause.equalCondition(conditionColumn), condition );
			Cursor results = resolver.query(AppVpnMappingTable.uri,
	                new String[] { columnName },
	                whereClause.getWhereClause(),
	                whereClause.getSelectArgs(),
	                null);

			if (results != null) {
				// The finally block closes the cursor even if reading a row throws.
				try {
					result = new ArrayList<String>(results.getCount());
					while(results.moveToNext()) {
						result.add(results.getString(results.getColumnIndex(columnName)));
					}
				} finally {
					results.close();
				}
			}
		}
		return result;
	}

    
    /** 
     * Checks whether an app to VPN mapping exists for the package name; the uuid is not compared.
     */
    public final boolean appVpnEntryExists( String packageName, String vpnUuid) {
		boolean result = false;
		// An empty package returns false without querying.
		if( TextUtils.isEmpty(packageName))
			return false;
		
        Reporter.traceEntry("ApplicationDbAdapter.doesAppVpnEntryExist");

        try{
            SqlWhereClause where = new SqlWhereClause();
            if(!TextUtils.isEmpty(packageName)){
            	where = new SqlWhereClause(SqlWhereClause.equalCondition("packagename"), packageName );
            }

            Uri uri = AppVpnMappingTable.uri;
            ContentResolver resolver = this.context.getContentResolver();

            Reporter.info(TAG+" where condition : "+where.toString());
            // A null projection asks for all columns; only whether a first row exists matters.
            Cursor cursor = resolver.query(uri, null, where.getWhereClause(), where.getSelectArgs(), null);

            if (cursor != null)
            {
                // moveToFirst is true exactly when the query returned at least one row.
                result = cursor.moveToFirst();
                cursor.close();
            }
        }
        catch (Exception e )
        {
            // Query errors are logged and reported as false, which sends saveAppVpnEntry down the
            // insert path.
            Reporter.error( "There was an error parsing the AppVpnMap from the DB.", e);
        }
        finally
        {
            Reporter.traceExit("ApplicationDbAdapter.doesAppVpnEntryExist");
        }
        return result;
    }

    /**
     * Deletes the app to VPN mappings whose column matches the condition.
     *
     * @return the number of deleted rows, or -1 if a parameter is empty
     */
    public int deleteAppVpnEntry(String condColumn, String conDition)
    {
    	int row = -1;
    	if ( TextUtils.isEmpty(conDition) || TextUtils.isEmpty(condColumn)){
    		Reporter.info(TAG+" deleteAppVpnEentry : parameters are null or empty , so returning.");
    		return row;
    	}
    	
        ContentResolver resolver = this.context.getContentResolver();
        
        SqlWhereClause whereClause = new SqlWhereClause( SqlWhereClause.equalCondition(condColumn), conDition );
        Reporter.info(TAG + " deleteAppVpnEentry-> where condition: " + whereClause.toString());

        // The resolver returns how many mapping rows it deleted, which may be 0.
        row = resolver.delete(AppVpnMappingTable.uri, whereClause.getWhereClause(), whereClause.getSelectArgs());

        return row;
    }

    
    /**
     * Passes the given adapter and this context to the sync plugin's copyDataOnUpgrade; without a
     * plugin nothing happens.
     */
    public void setObserver(DbAdapterBase adapter)
    {
        if(null != this.syncPlugin)
        {
            this.syncPlugin.copyDataOnUpgrade(adapter, this.context);
        }
    }
}
