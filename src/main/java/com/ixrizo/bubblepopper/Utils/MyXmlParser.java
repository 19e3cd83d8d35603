/*
 * Parses one XML string into a DOM document with Load, then answers getAttribute lookups against
 * it. If parsing fails, both builder and doc are set to null, so every later lookup returns "".
 */
package com.ixrizo.bubblepopper.Utils;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MyXmlParser {
	private String m_xml = null;

	DocumentBuilder builder = null;
	Document doc = null;
	
	public void Load(String xml) {
		
		m_xml = xml;
		
		try {
		
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            builder = dbFactory.newDocumentBuilder();
			 this.doc = this.builder.parse( new InputSource( new StringReader( m_xml ) ) );
		} catch ( Throwable t ) {
			this.builder = null;
			this.doc = null;
		}
	}
	
	/**
	 * Only the first element with nodeName, in document order, is read. An absent node, a parse
	 * failure or an exception all give "", and the DOM also returns "" for a missing attribute.
	 */
	public String getAttribute(String nodeName, String attribute) {
		
		if ( this.builder != null && this.doc != null ) {
			try {
			
				NodeList list = doc.getElementsByTagName( nodeName );
				int len = list.getLength();
				
				if ( len > 0 ) {
					Element element = (Element) list.item(0);
					return element.getAttribute( attribute );
				} 
				
			} catch( Throwable t ) {
			}
		}
		return "";
	}
}
