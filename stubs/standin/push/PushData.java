/*
 * Stand-in for the push and analytics servers: what they share. The made-up data they start from
 * (push.json, analytics.json next to this class, loaded from the class path), the settings they
 * take from the app's own config (res/xml/configuration.xml, res/xml/analytic_config.xml: app key
 * and secret, analytics app id) and the form-encoded request bodies they read.
 */
package standin.push;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class PushData {

	static final Charset UTF8 = Charset.forName("UTF-8");
	/** Where the data files lie in the source tree, used when the class path does not carry them. */
	static final String SOURCE_DIR = "stubs/standin/push/";
	/** The app's XML config, read from the source tree (the working folder is the project). */
	static final String RES_XML_DIR = "src/main/res/xml/";

	private PushData() {
	}

	/** A JSON data file next to this class. */
	static JsonObject json(String file) {
		InputStream in = PushData.class.getResourceAsStream(file);
		try {
			if (in == null) {
				in = new FileInputStream(new File(SOURCE_DIR + file));
			}
			Reader reader = new InputStreamReader(in, UTF8);
			try {
				return JsonParser.parseReader(reader).getAsJsonObject();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data " + file + " not found", e);
		}
	}

	/**
	 * The value of {@code <item name="..." value="..."/>} in the app's res/xml/&lt;file&gt;.xml, the
	 * same setting the app reads.
	 */
	static String configItem(String file, String name) {
		File xml = new File(RES_XML_DIR + file + ".xml");
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
			NodeList items = document.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				if (name.equals(item.getAttribute("name"))) {
					return item.getAttribute("value");
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + xml, e);
		}
		throw new IllegalStateException("no item " + name + " in " + xml);
	}

	/** The fields of an application/x-www-form-urlencoded body (UTF-8), in their order. */
	static Map<String, String> form(byte[] body) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String text = new String(body, UTF8);
		if (text.length() == 0) {
			return fields;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				fields.put(decode(pair), "");
			} else {
				fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return fields;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
