/*
 * Checks that JarEntryParser.parser refuses bad entry files by throwing. An entry naming an
 * unknown API raises XmlPullParserException, and content that is not Base64 raises IOException
 * with a fixed message.
 */
package cn.uc.paysdk.dex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

public class JarEntryParserTest {

	@Test(expected = XmlPullParserException.class)
	public void anUnknownJarApiNameIsRefused() throws Exception {
		new JarEntryParser().parser(getClass().getResource("/unknown_api_entry.xml").getPath());
	}

	@Test
	public void badBase64IsRefused() throws Exception {
		File file = File.createTempFile("entry", ".xml");
		FileWriter writer = new FileWriter(file);
		// Five plain characters cannot be read as Base64, so parsing fails before any XML is
		// looked at.
		writer.write("abcde");
		writer.close();
		try {
			new JarEntryParser().parser(file.getPath());
			fail();
		} catch (IOException e) {
			assertEquals("entry.xml文件Base64出错", e.getMessage());
		} finally {
			file.delete();
		}
	}
}
