/*
 * Copies plugin jars and an entry.xml descriptor from the app's assets into its files directory,
 * loads each jar with a chained DexClassLoader, and maps business Commands to the IDispatcher
 * singletons those jars expose. Callers take the singleton from getInstance(), then call
 * creator(). creator runs init() and check() (extract or reuse the files, parse entry.xml), loads
 * every entry class, validates its optimized dex and registers each dispatcher. The getDispatcher
 * lookups test loadSuccess, so they return instances only after that completes. On failure creator
 * goes to reCreate, which wipes the extracted files and retries creator once.
 */
package cn.uc.paysdk.dex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;
import android.text.TextUtils;

import cn.uc.paysdk.SdkListener;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.VersionUtil;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.SDKBuild;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.setting.SdkPreference;
import cn.uc.paysdk.utils.SDKLog;
import cn.uc.paysdk.utils.SDKSecurityUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * jar包加载器,负责根据entry.xml文件描述,释放,创建各个jar,
 * 当jar包加载失败时负责重新释放jar,建立各个业务对应的操作类和入口jar的映射,保存各个入口jar的操作类实例;
 * getInstance()实例后必须调用creator()以创建DexLoader实例
 *
 */
public class DexLoader {
	/**
	 * 日志用
	 */
	private static final String CLASS_NAME = "DexLoader";
	private static final String ENTRY_XML = "entry.xml" ;
	/*** 动态加载最大重试次数 ***/
	private static final int MAX_RETRY_COUNT = 1;
	/*** SDK主目录名  ***/
	private static final String UCPAYSDK = "UCPaySDK";
	/*** sdk对应jar包以及odex文件目录结构  ***/
	private static final String jarFoldername = "jars",optimizeFolderName="odex";
	/**
	 * Lazily built by getInstance; destroy drops it, so the next getInstance builds a new loader
	 * with a fresh retry count.
	 */
	private static DexLoader _loader=null;
	/**
	 * Extraction directory files/UCPaySDK/jars, set by setJarPath; xmlPath is derived from it, so
	 * setJarPath must run before setXmlPath.
	 */
	private String baseUrl;
	private String jarAssetPath;
	private String optimizeFolderPath;
	private String xmlPath;
	private Context ctx=null;
	/**
	 * Filled by xmlParser: cmd2JarMap maps a command to a core name, and jar2DispatcherMap maps a
	 * core name to its jar file and entry class in insertion order, which creator uses to chain
	 * class loaders.
	 */
	private  HashMap<Commands, String> cmd2JarMap=null;
	private  LinkedHashMap<String, JarEntryParser.DispatcherPath> jar2DispatcherMap=null;
	private  HashMap<String,IDispatcher> jar2Dispatcher   = null;	       // 通过jar文件获取jar核心类实例(单列)
	private  HashMap<Commands, IDispatcher> dexClassMap = null;           // 用于保存业务命令与jar核心类实例的对应关系,多个命令可能对应同一个实例
	/**
	 * Counts reCreate attempts; with MAX_RETRY_COUNT = 1, creator is rerun at most once per
	 * DexLoader instance.
	 */
	private int retryCount = 0; 
	/**
	 * Free-space threshold in megabytes for extracting jars; xmlParser overwrites the default of 2
	 * with the value read from entry.xml.
	 */
	private int minSpace = 2;
	private boolean loadSuccess =false;
	private AssetManager assetManager=null;
	private boolean needRebuild=false;

	/**
	 * 单例模式
	 */
	private DexLoader() {
		retryCount = 0; // 清空重试计数
		// init runs here so ctx and the asset and odex paths are ready; without a context they
		// stay null until a later init succeeds.
		this.init();
	}
	
	/**
	 * entry.xml is re-extracted when it is missing, empty or older than SDKBuild.VERSION; then the
	 * xml is parsed and the jars copied. Otherwise only the existing file is parsed. Returns false
	 * if any extraction step fails.
	 */
	private boolean check() throws IOException, XmlPullParserException {
		setXmlPath();//xmlPath必须在check之前获取到
		if(needReleaseResources())//检测资源完整性
		{
			// Wiping first also recreates the directories, so the copies below have a parent
			// folder to write into.
			clearRexData(false);
			if(releaseXml()&& xmlParser())//释放xml并解析配置文件
			{
				return releaseJar(); //释放jar
			}
		}
		else return xmlParser();
		return false;
	}
	
	/**
	 * Clears the stored resource marker, recomputes paths, deletes plain files (not
	 * subdirectories) in the jar and odex folders or creates the folders, and sets needRebuild for
	 * the later odex validation.
	 */
	private void clearRexData(boolean flag){
		SDKLog.d("clearRexData", "资源需要重置");
		SdkPreference.setRexProj(""); //清除本地资源配置
		//文件夹不存在则创建，存在则清除其中的文件
		setJarPath();
		setXmlPath();

		
		File baseDirFile = new File(baseUrl);
		if(baseDirFile != null){
			if(baseDirFile.exists()){
				File[] baseFileList = baseDirFile.listFiles();  
				if(baseFileList!=null){
					for(File f: baseFileList){
						if(f.isFile()){
							f.delete();
						}
					}
				}
			}
			else{
				baseDirFile.mkdirs();
			}
		}
		
		File odexDirFile = new File(optimizeFolderPath);
		if(odexDirFile != null){
			if(odexDirFile.exists()){
				File[] odexFileList = odexDirFile.listFiles();  
				if(odexFileList!=null){
					for(File f: odexFileList){
						if(f.isFile()){
							f.delete();
						}
					}
				}
			}
			else{
				odexDirFile.mkdirs();
			}
		}
		needRebuild=true;
	}

	public static synchronized void destroy(){
		_loader=null;
	}
	public static synchronized DexLoader getInstance(){
		if(_loader==null) _loader=new DexLoader();
		return _loader;
	}
		
	/**
	 * 检测空间是否足够
	 * @param minSpace
	 * @return
	 */
	private boolean isAppDataDirLeftSpaceEnough(int minSpace) {
        // The comparison is strict: with minSpace 2, a data directory with exactly 2.0 MB free
        // counts as not enough.
        return getDataDirLeftSpace()>minSpace;
    }
	
	/**
	 * 判断资源是是否需要重新释放
	 * @return
	 */
	private boolean needReleaseResources(){
		boolean needRelease = false,xmlfilenull=false;
		File dexFile=new File(xmlPath);
       	// A missing or zero-length entry.xml always forces re-extraction; the preference value
       	// only chooses which message is logged.
       	if(!dexFile.exists()||dexFile.length()==0) xmlfilenull=true;
		if(xmlfilenull){
			needRelease=true;
			
			if(TextUtils.isEmpty(SdkPreference.getRexProj())){
				SDKLog.d("needReleaseResources", "没有进行过资源释放");
			}
			else{
				SDKLog.e("needReleaseResources", "已释放的资源文件中缺少entry.xml文件");
			}
		}
		else{
			try{
		    JarEntryParser j = new JarEntryParser();
		    j.parser(xmlPath);//解析entry.xml文件
			String xml_ver = j.getVE();
			//sdk文件版本与释放的资源版本不一致
			SDKLog.d("needReleaseResources", "xml_ver:"+xml_ver+" dexloader_ver:"+SDKBuild.VERSION+" "); //比较版本
			// Re-extraction is needed only when the extracted version is lower than the SDK's. A
			// parse error leaves needRelease false, so check goes on to xmlParser, and creator's
			// catch handles any repeat failure.
			needRelease = VersionUtil.versionCompare(xml_ver,SDKBuild.VERSION) < 0;
			}catch(XmlPullParserException e){
				Logger.markError("init",  "module.xml_parse_error");
				SDKLog.e("needReleaseResources", "entry.xml文件XML解析错误!");
			}catch(Throwable e){
				Logger.markError("init",  "module.xml_parse_error");
				SDKLog.e("needReleaseResources", "entry.xml文件XML读取错误!");
			}
		}
		
		return needRelease;
	}
	
	/**
	 * Drops loaded dispatchers and wipes extracted files so the next check re-extracts everything,
	 * then reruns creator. creator calls back here on failure, and retryCount bounds that
	 * recursion to one extra attempt.
	 */
	private Map<Commands, IDispatcher> reCreate(){
		this.reset(); // 尝试reset一次以强刷新dex
		clearRexData(false);
		if(retryCount < MAX_RETRY_COUNT){
			retryCount++;
			return this.creator();
		}
		else{
			SDKLog.e("reCreate",5025, String.format("达到最大动态加载重试次数：%s,异常停止", MAX_RETRY_COUNT));
		}
		return null;
	}

	/**
	 * 释放jar
	 * @return 释放是否成功
	 */
	private boolean releaseJar()
	{
       SDKLog.d("releaseJar", "==releaseJar==");
       if(isAppDataDirLeftSpaceEnough(minSpace))
       {
		   // Each configured jar is copied from assets UCPaySDK/jars/<entryjar> into baseUrl; the
		   // first jar that fails makes this return false, and earlier copies stay on disk.
		   for(String coreName : jar2DispatcherMap.keySet())//多个配置的jar包进行释放
		   {
		   	   String entryjar = jar2DispatcherMap.get(coreName).entryjar;
		   	   byte[] data = new byte[1024];
		   	   try{
                   
		   		   String fromAssetPath = this.jarAssetPath + entryjar;
		   		   InputStream in = assetManager.open(fromAssetPath);

		   		   File file = new File(this.baseUrl+File.separator+entryjar);
		           file.createNewFile();
		           FileOutputStream fos = new FileOutputStream(file);
		           int i;
		           while((i=in.read(data))>0)
		           {  /**将新文件写到相应的文件夹下**/
		               fos.write(data,0,i);
		           }
		           in.close();
		           fos.close();
              } catch (IOException e) {
              	Logger.markError("init",  "module.file_no_exist");
           	    SDKLog.e("releaseJar", "找不到对应的Jar包,释放失败");
           	    return false;
	           } catch(RuntimeException e){
	        	    Logger.markError("init",  "module.release_failed");
	        		e.printStackTrace();
	        		return false;
	        	}
		   }
		   return true;
       }
       else{
    	   	Logger.markError("init",  "module.no_space");
    	   	SDKLog.w("releaseJar", String.format("内存不足%dm，释放jar失败", minSpace));
	   		return false;
	   }
	}

	/**
	 *  释放xml到baseUrl目录下
	 */
	private boolean releaseXml()
	{
		SDKLog.d("releaseXml", "==releaseXML==");
		
		// entry.xml only needs more than 1 MB free, since minSpace is not known until the xml has
		// been parsed.
		if(isAppDataDirLeftSpaceEnough(1))
		{
		    byte[] data = new byte[1024];
		    try {
		    	//读取配置文件内容
		    	String fromAssetPath = this.jarAssetPath + ENTRY_XML;
		        InputStream in = assetManager.open(fromAssetPath);
		        //核心配置文件的存储路径
		        File file = new File(this.xmlPath);
		        
		        //将新文件写到相应的文件夹下
		        file.createNewFile();
		        //将只读的源文件内容用输出流 写入到新文件当中去
		        FileOutputStream fos = new FileOutputStream(file);
		        int i;
		        while ((i = in.read(data)) > 0) 
		        {  //将新文件写到相应的文件夹下
		            fos.write(data, 0, i);
		        }
		        in.close();
		        fos.close();
		    } catch (IOException e) {
		    	Logger.markError("init",  "module.xml_parse_error");
		    	SDKLog.e("releaseXml", "读取entry.xml配置文件失败!");
		        return false;
            
		    } catch(RuntimeException e){
	        	Logger.markError("init",  "module.xml_parse_error");
	        	e.printStackTrace();
	        	return false;
	           	
	        }
		    return true;
		}
		else{
			Logger.markError("init",  "module.no_space");
			SDKLog.w("releaseXml", "内存不足，释放xml配置文件失败!");
			return false;
		}
	}
	
	
	/**
	 * 重置Dexloader（重置内部变量而不重新release jar包）
	 */
	private void reset(){
		// Clearing loadSuccess makes both getDispatcher methods return null until a creator run
		// completes again.
		loadSuccess = false;
		if(jar2Dispatcher != null){
			jar2Dispatcher.clear();
			jar2Dispatcher = null;
		}
		if(dexClassMap != null){
			dexClassMap.clear();
			dexClassMap = null;
		}
		SDKLog.d(CLASS_NAME, "重置Dexloader(重置内部变量而不重新release jar包)!");
    }
	
	/**
	 * 设置jar包路径
	 */
	private void setJarPath(){	
		
		// Both branches build the same path, files/UCPaySDK/jars; the preference only changes the
		// log line.
		if (!TextUtils.isEmpty(SdkPreference.getRexProj())) { //资源目录
			baseUrl = ctx.getFilesDir().getAbsolutePath() + File.separator+UCPAYSDK +File.separator + jarFoldername;
			SDKLog.d("setJarPath", "使用资源目录jar->"+baseUrl);
		}
		else { //默认目录
			baseUrl = ctx.getFilesDir().getAbsolutePath() + File.separator+UCPAYSDK+File.separator + jarFoldername;//存放位置
			SDKLog.d("setJarPath", "使用目录jar->"+baseUrl);
		}
		
       return ;
	}


	/**
	 * 设置xml 路径
	 */
	private void setXmlPath()
	{
		// Built from baseUrl, so it is only correct after setJarPath has run; creator calls
		// setJarPath before check.
		xmlPath = baseUrl + File.separator + ENTRY_XML; //设置路径为文件
	}
	
	/**
	 * 解析xml文件,分析映射关系,建立映射表
	 * @throws IOException 
	 */
	private boolean xmlParser() throws IOException, XmlPullParserException
	{
      /**
       * *************************************************************************
       * 工具方法,使用xML解析类解析xml配置文件,得出jar包入口cmd和xml的对应关系
       * *************************************************************************
       */
		JarEntryParser xmlParser = new JarEntryParser();
		// Runs before releaseJar inside check because releaseJar iterates jar2DispatcherMap and
		// compares against the minSpace set here.
		xmlParser.parser(xmlPath);
		cmd2JarMap = xmlParser.getMapping();
		jar2DispatcherMap = xmlParser.getModuleMap();
		minSpace = xmlParser.getMinRequireSpace();
		return true ;
	}
	
	/**
	 * 对dex进行初始化,生成DexLoader实例
	 * 这里Loader加载必须从assets文件夹中读取数据
	 * @return 
	 */
	@SuppressLint("NewApi")
	public Map<Commands, IDispatcher> creator() {
		SDKLog.d("creator", "==creator==");
		
		// If init fails (no context), creator returns null without trying reCreate.
		if(!this.init()){
			SDKLog.w(CLASS_NAME, "DexLoader初始化失败");
		}
		else{
			SDKLog.d(CLASS_NAME, "DexLoader初始化成功");
			// Because reset clears loadSuccess and dexClassMap, each creator call rebuilds and
			// re-registers every dispatcher.
			this.reset(); //重置

			if(loadSuccess && dexClassMap != null){
				SDKLog.d("creator", "jar包已经加载成功");
				return dexClassMap;
			}

			dexClassMap = new HashMap<Commands, IDispatcher>();
			setJarPath();
			try {
					//检测资源释放情况，进行重新释放配置等操作
					if(!this.check()){
						return null;
					}
					jar2Dispatcher   = new HashMap<String, IDispatcher>();
					ClassLoader parent = null;
					// Each jar's loader takes the previous loader as parent, and the first takes
					// the app's loader, so a later jar can resolve classes from earlier jars.
					for (String coreName : jar2DispatcherMap.keySet()) { //外层jar循环,上一个jar的ClassLoader作为下一个的父加载器
						JarEntryParser.DispatcherPath outputPath = jar2DispatcherMap.get(coreName); //获取xml中对应项文件路径
						String entryClass = outputPath.entryClass; //类名
						String entryjar = outputPath.entryjar; //jar包名称
						// The optimized file name swaps ".jar" for ".dex", e.g. "pay.jar" becomes
						// "pay.dex" inside optimizeFolderPath.
						String optimizeJarFile = entryjar.replace(".jar", ".dex"); //替换odex文件
						
						SDKLog.d("creator", "entryClass:"+entryClass+" entryjar:"+entryjar+" coreName:"+coreName+" ");
						
			            parent = makeClassLoader(baseUrl+File.separator+entryjar,optimizeFolderPath,null,parent == null ? ctx.getClassLoader() : parent);
		        				
		        		Class<?> cls = parent.loadClass(entryClass); //加载类
		        		
		        		String f = optimizeFolderPath+File.separator+optimizeJarFile;
		        		// Validation runs only when the optimized file exists and is non-empty; a
		        		// failed check wipes the files and reloads everything through reCreate.
		        		if(new File(f).length() > 0 && !SDKSecurityUtil.ODexValidate(f,coreName,needRebuild)){//校验不通过，清空资源
		        			Logger.markError("init",  "module.md5_error");
		        			SDKLog.e("creator", "validate odex maybe modify or load occur error!");
		        			return reCreate(); //从原始资源包文件重新释放并重建
		        		}
		        		
						// The entry class must expose a public static no-argument getInstance; a
						// result that is not an IDispatcher throws ClassCastException, which the
						// Throwable branch catches before the retry.
						Method getInstance = cls.getMethod("getInstance");//生成引入实例对象
						IDispatcher dispatcher =  (IDispatcher) getInstance.invoke(null);
						jar2Dispatcher.put(coreName, dispatcher);
				            
					}
					//第二层循环,将命令映射到对应jar的操作类实例,多个命令可能指向同一个jar包
					for(Commands command : cmd2JarMap.keySet()){
						String coreName = cmd2JarMap.get(command); //获取jar包文件中的jar包名称
						// A command whose core name has no loaded jar aborts the whole load as
						// ClassNotFoundException, which leads to the retry.
						if(!jar2Dispatcher.containsKey(coreName))
							throw new ClassNotFoundException();
						
						IDispatcher dispatcher = jar2Dispatcher.get(coreName);
						if (dispatcher != null)
							dexClassMap.put(command, dispatcher);
					}
					
				// Registration waits until dexClassMap is complete because every dispatcher
				// receives the same shared command map.
				for(String coreName : jar2Dispatcher.keySet()){ //所有操作类实例创建并映射完成后再注册
					IDispatcher dispatcher = jar2Dispatcher.get(coreName); //获取已加载到内存的实例对象
			        dispatcher.register(ctx, SDKBuild.VERSION, SdkListener.getSdkListener(), dexClassMap); //注册上下文环境,版本编号,回调接口,命令与操作类实例映射关系
				}
				loadSuccess =  true;
				return dexClassMap;
			} catch (ClassNotFoundException e1) {
				Logger.markError("init",  "module.not_find_entry");
				SDKLog.e("creator", 5021, "找不到对应jar包入口类");
			} catch (IllegalAccessException e1) {
				Logger.markError("init",  "module.instance_failure");
				SDKLog.e("creator", 5022, "创建jar入口类实例失败");
			} catch (IOException e) {
				Logger.markError("init",  "module.file_no_exist");
				SDKLog.e("creator", 5022, e.getMessage());
			} catch (XmlPullParserException e) {
				Logger.markError("init",  "module.xml_parse_error");
				SDKLog.e("creator", 5022, e.getMessage());
			} catch (InvocationTargetException e) {
				SDKLog.e("creator",5023, "入口类实例化错误,配置文件错误?");
			} catch (NoSuchMethodException e) {
				Logger.markError("init",  "module.not_find_entry");
				SDKLog.e("creator",5024, "找不到入口实例方法 getInstance()");
			} catch(Throwable e){
				e.printStackTrace();
			}
			loadSuccess = false;
			// Every caught failure ends here, so a failed load is retried once through reCreate
			// and otherwise yields null.
			return reCreate();
		}
		return null;
	}

	public double getDataDirLeftSpace() {
        String path = CommonVars.context.getFilesDir().getPath();
        // Free space in megabytes is availableBlocks*blockSize/1048576; e.g. 1024 blocks of 4096
        // bytes give 4.0. The path comes from CommonVars.context, not ctx, so that context must be
        // non-null.
        double SIZE=1024*1024;
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        double avaSize =   (availableBlocks*blockSize)/SIZE ;
        return avaSize;
    }
	
	/**
	 * 获取命令对应的操作类实例,仅做单列模式查询,没查询到不会再次加载new对象
	 * 此方法与DexLoader.creator()配合使用,调用此方法前需先调用creator()
	 * @param command 业务命令
	 * @return 失败返回NULL,初始化未完成
	 */
	public IDispatcher getDispatcher(Commands command) {
		IDispatcher dispatcher=null;
		// Returns null unless the last creator run finished, and also for any command that
		// entry.xml does not map.
		if(loadSuccess && dexClassMap != null) {
		if (dexClassMap.containsKey(command))
			dispatcher=dexClassMap.get(command);
		}
		return dispatcher;
	}
	
	/**
	 * 获取jar操作类接口名对应的操作类实例
	 * @param coreName jar名称
	 * @return
	 */
	public IDispatcher getDispatcher(String coreName){
		// Membership is checked against the configured jar list, but the instance comes from
		// jar2Dispatcher, which holds only the jars loaded in the last creator run.
		if(loadSuccess && jar2DispatcherMap != null && jar2DispatcherMap.containsKey(coreName))
			return jar2Dispatcher.get(coreName);
		return null;
	}
	
	/**
	 * 初始化,判断Context非空,保存Context引用,设置jar及odex文件路径
	 * @return 返回初始化结果
	 */
	public boolean init() {
		boolean result = false;
		// Without a context nothing is set and false is returned, and creator then returns null.
		if (CommonVars.context != null) {
			ctx = CommonVars.context.getApplicationContext();
			assetManager = ctx.getAssets();
			// The odex folder sits inside the jars folder. clearRexData deletes only plain files
			// in baseUrl, so this subdirectory survives and its files are cleared separately.
			optimizeFolderPath=ctx.getFilesDir()+File.separator+UCPAYSDK +File.separator + jarFoldername+File.separator+optimizeFolderName; //jar核心优化文件路径
			File odexFile = new File(optimizeFolderPath);
	        if(!odexFile.exists()){
	        	odexFile.mkdirs();
	        }
	        // Relative asset path with a trailing separator, so entry.xml or a jar name can be
	        // appended directly.
	        jarAssetPath=UCPAYSDK+File.separator+jarFoldername+File.separator;
	        SDKLog.d(CLASS_NAME,"init");
			result = true;
		}
		else SDKLog.d(CLASS_NAME,"noinit");
		return result;
	}
	/**
	 * 创建渠道jar包加载的classloader
	 * @return 返回DexClassLoader
	 */
	public ClassLoader makeClassLoader(String dexPath, String optimizedDirectory,String librarySearchPath,ClassLoader parent){
		// creator passes null for librarySearchPath, so the loader gets no native library
		// directory.
		return new DexClassLoader(dexPath, optimizedDirectory,librarySearchPath,parent);
	}
}
