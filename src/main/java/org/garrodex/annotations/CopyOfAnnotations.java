/*
 * Holds a singleton registry of annotation settings read from AnnotationsConfig.xml as a file
 * under the package path, relative to the working directory. Each Annotation element gives either
 * one annotation class name or a group of names, with a numeric level and a mandatory flag.
 * initializeList must run before any query, since isValidAnnotationType reads the map it creates.
 * The query methods then look up level, mandatory flag and group membership by annotation class
 * name.
 */
package org.garrodex.annotations;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class CopyOfAnnotations 
{
	/**
	 * Codes 1 to 7 in parseDocument select Return through MethodArgumentReturn; each code is the
	 * sum of its parts, e.g. 6 is Method (4) plus Argument (2). Invalid has no code and is never
	 * assigned.
	 */
	public enum Level
	{
		Invalid,
		Return,
		Argument,
		ArgumentReturn,
		Method,
		MethodReturn,
		MethodArgument,
		MethodArgumentReturn ;
	}
	
	/**
	 * The package path with the platform separator, for example "org/garrodex/annotations/" on Unix.
	 */
	private static final String THIS_DIR = new StringBuilder(CopyOfAnnotations.class.getPackage().getName().replace('.',File.separatorChar)).append(File.separator).toString();

	
	/**
	 * Null until initializeList runs; keyed by annotation class name.
	 */
	private HashMap<String, AnnotationAttributes> _annotationsList = null;
	/**
	 * Keyed by the Annotation element's position among all Annotation elements in the file,
	 * holding the names in that element's group.
	 */
	private HashMap<Integer, ArrayList<String>> _annotationsGroupList = null;
	
	private final class AnnotationAttributes
	{
		private boolean isMandatory;
		private Level level;
		/**
		 * -1 for a single annotation; for a group member it is the member's position within its
		 * group, not the group's key.
		 */
		private int groupID;
		
		public AnnotationAttributes(boolean isMandatory, Level level)
		{
			this.isMandatory = isMandatory;
			this.level = level;
			this.groupID = -1;
		}
		
		public AnnotationAttributes(boolean isMandatory, Level level, int groupID)
		{
			this.isMandatory = isMandatory;
			this.level = level;
			this.groupID = groupID;
		}
		
		public boolean isMandatory()
		{
			return this.isMandatory;
		}
		
		public Level getLevel()
		{
			return this.level;
		}
		
		public int getGroupID()
		{
			return this.groupID;
		}
		
	}//private class AnnotationAttributes{}
	
	
	
	/**
	 * The instance is built once, when getInstance first touches this holder class.
	 */
	private static class singletonHolder
	{
		private static CopyOfAnnotations _instance = new CopyOfAnnotations(); 
	}//private static class singletonHolder{}
	
	private CopyOfAnnotations()
	{
		//Private constructor to ensure singleton (initialization on first use)
	}

	public static CopyOfAnnotations getInstance()
	{
		return singletonHolder._instance;
	}
	
	
	

	public void initializeList()
	{
		Document dom = null;
		
		// A load that failed still leaves an empty non-null map, so it is not retried.
		if (_annotationsList != null) //Singleton (initialization on first use)
		{
			return;
		}

		_annotationsList = new HashMap<String, AnnotationAttributes>();
		_annotationsGroupList = new HashMap<Integer, ArrayList<String>>();
		// Read as a file relative to the working directory, for example
		// "org/garrodex/annotations/AnnotationsConfig.xml", not from the classpath.
		dom = parseXML(new File(new StringBuilder(THIS_DIR).append(Settings.ConfigFileName).toString()));
		// With a null document the maps stay empty.
		parseDocument(dom);
	}
	
	
	
	/**
	 * Any failure, such as a missing file or malformed XML, prints a message and returns null.
	 */
	private Document parseXML(File file)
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
			dom = db.parse(file);
		}

		catch (Exception e)
		{
			System.out.println("[Error] Reading XML file failed.");
			e.printStackTrace();
			return null;
		}

		return dom;
	}

	
	
	private void parseDocument(Document dom)
	{
		NodeList annotationNodeList=null, annotationGroupNodeList=null,  annotationGroupElementNodeList=null, annotationElementNodeList=null;
		Element docElem = null;
		
		if (dom == null)
		{
			return;
		}
		
		docElem = dom.getDocumentElement();
						
		// Matches Annotation elements at any depth below the root, in document order.
		annotationNodeList = docElem.getElementsByTagName("Annotation");
		
		if (annotationNodeList != null && annotationNodeList.getLength() > 0)
		{
			

			int i,j;
			for (i = 0; i < annotationNodeList.getLength(); i++)
			{
				
				Level levelAttribute = null;
				boolean mandatoryAttribute=false;				
				Element annotationElement = (Element) annotationNodeList.item(i);

				if (annotationElement != null)
				{
									
					String level = annotationElement.getAttribute("level");
					String mandatory = annotationElement.getAttribute("mandatory");
										
					//A missing attribute is returned as an empty string
					if (level != null && level.length() > 0)
					{
						// A value that is not a number throws NumberFormatException out of
						// initializeList; an unknown number prints an error and leaves the level
						// null.
						switch(Integer.parseInt(level))
						{
							case 1: levelAttribute = Level.Return; break;
							case 2: levelAttribute = Level.Argument; break;
							case 3: levelAttribute = Level.ArgumentReturn; break;
							case 4: levelAttribute = Level.Method; break;
							case 5: levelAttribute = Level.MethodReturn; break;
							case 6: levelAttribute = Level.MethodArgument; break;
							case 7: levelAttribute = Level.MethodArgumentReturn; break;
							default: System.out.println("[Error] Invalid Annotation level specified.");break;
						}
					}
					
					
					// Only "true", in any case, sets the flag; anything else, including a missing
					// attribute, leaves it false.
					if (mandatory != null && mandatory.equalsIgnoreCase("true"))
					{
						mandatoryAttribute = true;
					}
					
					
					String annotationClassName=null;
					
					
					annotationElementNodeList =  annotationElement.getElementsByTagName("AnnotationElement");

					if(annotationElementNodeList != null && annotationNodeList.getLength()>0 && annotationElementNodeList.item(0)!= null)
					{
						// Only the first AnnotationElement is read, and a name seen again
						// overwrites the earlier attributes.
						annotationClassName = annotationElementNodeList.item(0).getFirstChild().getNodeValue().trim();
						_annotationsList.put(annotationClassName, new AnnotationAttributes(mandatoryAttribute, levelAttribute));
						
						System.out.println(new StringBuilder("[INFO] Including annotation : ").append(annotationClassName).append(" ...").toString());
					}
					else
					{					
						// Reached only when there is no AnnotationElement; only the first
						// AnnotationGroup is read.
						annotationGroupNodeList = annotationElement.getElementsByTagName("AnnotationGroup");
						
						if(annotationGroupNodeList!= null && annotationGroupNodeList.getLength()>0)
						{
							Element annotationGroupElement = (Element) annotationGroupNodeList.item(0);
							
							if(annotationGroupElement != null)
							{
								annotationGroupElementNodeList = 
									annotationGroupElement.getElementsByTagName("AnnotationGroupElement");
								
								if(annotationGroupElementNodeList !=null && annotationGroupElementNodeList.getLength() > 0)
								{
									System.out.println(new StringBuilder("[INFO] Including annotation group (").append(i).append(") ...").toString());
									
									for(j=0; j < annotationGroupElementNodeList.getLength(); j++)
									{
										if(annotationGroupElementNodeList.item(j)!= null)
										{
											annotationClassName = annotationGroupElementNodeList.item(j).getFirstChild().getNodeValue().trim();
											// The member's position j becomes its groupID, e.g.
											// the second name in a group gets 1.
											_annotationsList.put(annotationClassName, new AnnotationAttributes(mandatoryAttribute, levelAttribute, j));	
											// The key i is shared by all members of this element's
											// group.
											if(!_annotationsGroupList.containsKey(i)) _annotationsGroupList.put(i, new ArrayList<String>());
											_annotationsGroupList.get(i).add(annotationClassName);
											
											System.out.println(new StringBuilder("[INFO]    Including annotation : ").append(annotationClassName).append(" ...").toString());
										}//if(annotationGroupElementNodeList.item(j)!=null)
										
									}//for(j=0; j < annotationGroupElementNodeList.getLength(); j++)
								}//if(annotationGroupElementNodeList !=null && annotationGroupElementNodeList.getLength() > 0)
								
							}//if(annotationGroupElement != null)
						 }//if(annotationGroupNodeList!= null && annotationGroupNodeList.getLength()>0)
					}//if(annotationElementNodeList != null && annotationNodeList.getLength()>0 && annotationElementNodeList.item(0)!= null)
										
				}//if (annotationElement != null)
				
			} //for (i = 0; i < annotationNodeList.getLength(); i++)
			System.out.println();
			
		} //if (annotationNodeList != null && annotationNodeList.getLength() > 0)

		else {
			System.out.println("[WARNING] Config file is empty.");
		}

	} //private void parseDocument(Document dom)
	
	
	
	public boolean isValidAnnotationType(String annotationType)
	{
		return this._annotationsList.containsKey(annotationType);
	}
	
	
	
	public Set<String> getAnnotationsList() 
	{
		return (this._annotationsList != null)? this._annotationsList.keySet() : null;
	}
	
	/**
	 * Returns the stored list of the first group that contains the name, or null for names in no
	 * group, including single annotations.
	 */
	public ArrayList<String>getAnnotationsGroupFor(String annotationType)
	{
		for (ArrayList<String> group : this._annotationsGroupList.values())
		{
			if (group.contains(annotationType)) return group;
		}
		return null;
	}
	
	/**
	 * Null both for unknown names and for entries whose level was missing or invalid.
	 */
	public  Level getAnnotationLevel(String annotationType)
	{
		return (this.isValidAnnotationType(annotationType))? this._annotationsList.get(annotationType).getLevel() : null;
	}
	
	
	
	/**
	 * False for names not in the registry.
	 */
	public boolean isMandatory(String annotationType)
	{
		return (this.isValidAnnotationType(annotationType))? this._annotationsList.get(annotationType).isMandatory() : false;
	}
}
