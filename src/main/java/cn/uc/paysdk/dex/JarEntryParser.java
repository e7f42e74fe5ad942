/*
 * Reads an encrypted XML file, decrypts it to a string and pull-parses it into two lookup tables
 * plus two scalar settings. A project tag sets the version and minimum space, each jarApi tag maps
 * a command to a jar, and each entry tag maps a module name to its entry class and jar. Call
 * parser() before any getter: until then both maps and the version are null and the minimum space
 * is 2.
 */
package cn.uc.paysdk.dex;

import android.text.TextUtils;

import cn.uc.paysdk.common.security.Base64DecoderException;
import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.face.Commands;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml文件解析器
 * 
 * <p>
 * 内部依赖android API解析xml
 * 
 */
public class JarEntryParser {

	// XML标签
	private static final String XML_PROJECT = "project";
	private static final String XML_PROJECT_VE = "ve";
	private static final String XML_PROJECT_MIN_SPACE = "minspace";
	private static final String XML_JAR_CMD = "jarApi";
	private static final String XML_JAR_CMD_NAME = "name";
	private static final String XML_JAR_CMD_ENTRY = "entry";
	/**
	 * Same text as the jarApi attribute name, but it is matched against element names, so it does
	 * not clash with that attribute.
	 */
	private static final String XML_ENTRY_MODULE = "entry";
	private static final String XML_ENTRY_MODULE_NAME = "name";
	private static final String XML_ENTRY_MODULE_ENTRY_CLASS = "entryclass";
	private static final String XML_ENTRY_MODULE_ENTRY_JAR = "entryjar";

	/**
	 * Holds the entry tag's attributes. A field stays null when its attribute is missing, because
	 * getAttributeValue returns null then.
	 */
	public static class DispatcherPath {
		public String entryClass;// 入口类
		public String entryjar;// 入口jar
	}

	@SuppressWarnings("unused")
	private static final String CLASS_NAME = "JarEntryParser";
	/**
	 * Keys come from Commands.getCommand on the jarApi name. A repeated command name overwrites
	 * the earlier jar.
	 */
	private HashMap<Commands, String> cmd2JarMap;
	/**
	 * Keeps entry tags in document order. A repeated module name replaces the value but keeps its
	 * first position.
	 */
	private LinkedHashMap<String, DispatcherPath> jar2DispatcherMap;

	/**
	 * Stays null until a project tag is parsed, and becomes null again if that tag lacks the ve
	 * attribute.
	 */
	private String mVersion;
	/**
	 * Kept at 2 when the project tag has no minspace attribute.
	 */
	private int minSpace = 2;

	/**
	 * 解密xml文件
	 * 
	 * @param strM9XmlPath 加密xml的文件路径
	 * @return 解密后的String数据
	 * @throws IOException 文件找不到或者解密失败时抛出异常
	 */
	private String decryptXmlConfig(String strM9XmlPath) throws IOException {
		// Reads the whole file into memory and passes the bytes to the client-key decryptor. Each
		// failure becomes an IOException with a fixed message and no cause. FileNotFoundException
		// must be caught before IOException because it is a subclass.
		try {
			FileInputStream fisConfig = new FileInputStream(new File(
					strM9XmlPath));
			// 解密M9Config.xml
			byte[] dataM9Config = StreamUtil.toByteArray(fisConfig);
			return SecurityUtil.decryptM9ByClientKey(dataM9Config);
		} catch (FileNotFoundException e) {
			throw new IOException("找不到XML文件或文件不可读");
		} catch (IOException e) {
			throw new IOException("entry.xml读取错误");
		} catch (Base64DecoderException e) {
			throw new IOException("entry.xml文件Base64出错");
		}
	}

	/**
	 * 获取接口命令到jar包名的对应表
	 * 
	 * @return
	 */
	public HashMap<Commands, String> getMapping() {
		// Returns the live map, not a copy; it is null if parser() has not run or was given an
		// empty path.
		return this.cmd2JarMap;
	}

	/**
	 * 获取最小空间要求
	 * 
	 * @return
	 */
	public int getMinRequireSpace() {
		return this.minSpace;
	}

	/**
	 * 返回jar的入口信息
	 * 
	 * @return
	 */
	public LinkedHashMap<String, DispatcherPath> getModuleMap() {
		return this.jar2DispatcherMap;
	}

	/**
	 * 获取jar基础版本号
	 * 
	 * @return
	 */
	public String getVE() {
		return this.mVersion;
	}

	/**
	 * 解析SDK分拆jar包的加密xml文件
	 * 
	 * @param strM9XmlPath jar分布信息{加密后的xml}的路径
	 * @throws IOException 文件相关的异常
	 * @throws XmlPullParserException xml文件相关异常
	 */
	public void parser(String strM9XmlPath) throws IOException,
			XmlPullParserException {
		// A null or empty path does nothing and throws nothing, so results from an earlier call
		// stay in place.
		if (!TextUtils.isEmpty(strM9XmlPath)) {
			// New maps on each call drop earlier entries, but mVersion and minSpace keep their old
			// values unless the new file sets them.
			cmd2JarMap = new HashMap<Commands, String>();
			jar2DispatcherMap = new LinkedHashMap<String, DispatcherPath>();

			String xmlConfig = decryptXmlConfig(strM9XmlPath);
			// A null decryption result leaves both maps empty rather than null.
			if (xmlConfig != null) {
				try {
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					factory.setValidating(false);
					XmlPullParser parser = factory.newPullParser();
					parser.setInput(new StringReader(xmlConfig));

					int event = -1;
					String name = null;
					do {
						// Only START_TAG events are inspected and nesting is not checked, so a
						// matching tag counts wherever it appears.
						event = parser.next();
						if (event == XmlPullParser.START_TAG) {
							name = parser.getName();
							if (XML_PROJECT.equals(name)) {
								String ve = parser.getAttributeValue(null,
										XML_PROJECT_VE);
								String minSpace = parser.getAttributeValue(
										null, XML_PROJECT_MIN_SPACE);
								if (minSpace != null) {
									// A non-numeric value throws NumberFormatException, which
									// neither catch block handles, so it reaches the caller
									// unwrapped.
									this.minSpace = Integer.parseInt(minSpace);
								}

								mVersion = ve;
							} else if (XML_JAR_CMD.equals(name)) {
								String commandName = parser.getAttributeValue(
										null, XML_JAR_CMD_NAME);
								String entry = parser.getAttributeValue(null,
										XML_JAR_CMD_ENTRY);
								// An unknown command aborts the parse with some entries already
								// added. The catch below replaces this message with its generic
								// one.
								if (Commands.getCommand(commandName) == null) {
									throw new XmlPullParserException(
											"找不到配置文件定义的接口,配置文件错误");
								}
								cmd2JarMap.put(Commands
										.getCommand(commandName), entry);
							} else if (XML_ENTRY_MODULE.equals(name)) {
								DispatcherPath dispatcherPath = new DispatcherPath();
								String moduleName = parser.getAttributeValue(
										null, XML_ENTRY_MODULE_NAME);
								String entryClass = parser.getAttributeValue(
										null, XML_ENTRY_MODULE_ENTRY_CLASS);
								String entryjar = parser.getAttributeValue(
										null, XML_ENTRY_MODULE_ENTRY_JAR);
								dispatcherPath.entryClass = entryClass;
								dispatcherPath.entryjar = entryjar;
								jar2DispatcherMap
										.put(moduleName, dispatcherPath);
							}
						}
					} while (event != XmlPullParser.END_DOCUMENT);
				} catch (IOException e) {
					throw new IOException("读取Jar配置文件出错");
				} catch (XmlPullParserException e) {
					throw new XmlPullParserException("解析Jar配置文件出错");
				}
			}
		}
	}

}
