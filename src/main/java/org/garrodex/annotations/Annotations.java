package org.garrodex.annotations;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Singleton holding the configured annotation types. Each type has a level and an index used to
 * address per-annotation slots.
 */
public final class Annotations 
{
	public enum Level
	{
		Method,
		ArgumentOrReturn ;
	}
	
	private static final String THIS_DIR = new StringBuilder(Annotations.class.getPackage().getName().replace('.',File.separatorChar)).append(File.separator).toString();

	
	private HashMap<String, AnnotationAttributes> _annotationsList = null;
		
	/**
	 * Indices come from a static counter in file order: 0, 1, 2 and so on. A class name listed
	 * again in the file is skipped, so it consumes no index.
	 */
	private final static class AnnotationAttributes
	{
		
		private Level level;
		private int index;
		static  int indexCounter=0;
		
		public AnnotationAttributes(Level level)
		{
			this.level = level;
			index = indexCounter++;
		}
		
		public Level getLevel()
		{
			return this.level;
		}
		
		public int getIndex()
		{
			return this.index;
		}

	}//private class AnnotationAttributes{}
	
	
	
	/**
	 * Holder idiom: the instance is created on the first getInstance call, under the JVM's
	 * class-initialisation locking.
	 */
	private static class singletonHolder
	{
		private static Annotations _instance = new Annotations(); 
	}//private static class singletonHolder{}
	
	private Annotations()
	{
		//Private constructor to ensure singleton (initialization on first use)
	}

	public static Annotations getInstance()
	{
		return singletonHolder._instance;
	}
	
	
	

	public void initializeList()
	{
		Document dom = null;
		
		if (_annotationsList != null) //Singleton (initialization on first use)
		{
			return;
		}

		_annotationsList = new HashMap<String, AnnotationAttributes>();
		// The resource is resolved relative to this class's package, so the file must sit in
		// org/garrodex/annotations on the classpath.
		dom = parseXML(Annotations.class.getResourceAsStream(Settings.ConfigFileName));
		parseDocument(dom);
	}
	
	
	
	/**
	 * Returns null on any read or parse failure and logs it to stdout. The list then stays empty.
	 */
	private Document parseXML(InputStream is)
	{
		Document dom = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try
		{
			//Do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);

			DocumentBuilder db = dbf.newDocumentBuilder();
			
			dom = db.parse(is);
		}

		catch (Exception e)
		{
			System.out.println("[Error] Reading XML file failed.");
			e.printStackTrace();
			return null;
		}

		return dom;
	}

	
	
	/**
	 * Each <Annotation> element's text is a qualified annotation class name. Its "level" attribute
	 * is Method or ArgumentOrReturn, case-insensitive. A missing or unknown level logs an error
	 * and stores a null level.
	 */
	private void parseDocument(Document dom)
	{
		NodeList annotationNodeList=null;
		Element docElem = null;
		
		if (dom == null)
		{
			return;
		}
		
		docElem = dom.getDocumentElement();
						
		annotationNodeList = docElem.getElementsByTagName("Annotation");
		
		if (annotationNodeList != null && annotationNodeList.getLength() > 0)
		{
			

			int i;
			for (i = 0; i < annotationNodeList.getLength(); i++)
			{
				
				Level levelAttribute = null;
				String annotationClassName=null;
				Element annotationElement = (Element) annotationNodeList.item(i);

				if (annotationElement != null)
				{
									
					String level = annotationElement.getAttribute("level");
					
					if (level != null)
					{
						
						if(level.equalsIgnoreCase("Method"))
						{
							levelAttribute = Level.Method;
						}
						else if(level.equalsIgnoreCase("ArgumentOrReturn"))
						{
							levelAttribute = Level.ArgumentOrReturn;
						}
						else 
						{

							System.out.println("[Error] Invalid Annotation level specified.");
						}
					} //if (level != null)
					
					// Trimmed, so whitespace around the name in the XML is ignored.
					annotationClassName = annotationElement.getFirstChild().getNodeValue().trim();
					if (!_annotationsList.containsKey(annotationClassName))
					{
						_annotationsList.put(annotationClassName, new AnnotationAttributes(levelAttribute));
					}
				
				}//if (annotationElement != null)
				
			} //for (i = 0; i < annotationNodeList.getLength(); i++)

			
		} //if (annotationNodeList != null && annotationNodeList.getLength() > 0)

		else {
			
			System.out.println("[Warning] Config file is empty.");
		}

	} //private void parseDocument(Document dom)
	
	
	
	public boolean isValidAnnotationType(String annotationType)
	{
		return this._annotationsList.containsKey(annotationType);
	}
	
	
	
	public Set<String> getAnnotationsList() 
	{
		// Null until initializeList has run.
		return (this._annotationsList != null)? this._annotationsList.keySet() : null;
	}
	
	
	
	public  Level getAnnotationLevel(String annotationType)
	{
		return (this.isValidAnnotationType(annotationType))? this._annotationsList.get(annotationType).getLevel() : null;
	}
	
	
	
	public  int getAnnotationIndex(String annotationType)
	{
		// Returns -1 for types that are not configured.
		return (this.isValidAnnotationType(annotationType))? this._annotationsList.get(annotationType).getIndex() : -1;
	}
}
