package org.garrodex.codegen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.garrodex.codegen.stringtemplate.Aspect;
import org.garrodex.extension.AnnotationInfo;
import org.garrodex.extension.IExtensionPoint;
import org.garrodex.misc.Utility;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implementation of code generation for semantics library
 */
public class CodeGenerator
{
    // name of base directory containing the core library
    public final static String THIS_DIR = CodeGenerator.class.getPackage().getName().replace('.', File.separatorChar) + File.separator;
    /**
     * Package path of IExtensionPoint with dots turned into the platform separator and a trailing
     * separator, e.g. "org/garrodex/extension/" on a slash-separated system.
     */
    private final static String EXTENSION_DIR = IExtensionPoint.class.getPackage().getName().replace('.', File.separatorChar) + File.separator;
    /* List of semantics implementation class names loaded from
     * the xml configuration file stored in the core library*/
    private static ArrayList<String> _semanticsList = null;

    /**
     * Loads list of semantics implementation class names from
     * the xml configuration file stored in the core library.
     * It provides late binding for code generation.
     */
    private static void initializeSemanticsList()
    {
        Document dom = null;
        Element docElem = null;
        NodeList nodelist = null;
        
        // if already done, return it
        if (CodeGenerator._semanticsList != null) 
        {
            // The list is loaded at most once per class loader. Every later call reuses the same
            // static list.
            return;
        }

        // parse xml configuration file
        dom = CodeGenerator.parseXML(IExtensionPoint.class.getResourceAsStream(Settings.ConfigFileName));
        // The list is assigned before any element is read. If reading stops partway, later calls
        // see a non-null list and do not reload it.
        CodeGenerator._semanticsList = new ArrayList<String>();

        // get the first element
        docElem = dom.getDocumentElement();
        // get a nodelist of elements
        nodelist = docElem.getElementsByTagName("Aspect");
        // Matching elements are returned in document order at any depth. That order fixes each
        // semantics' position, which is the index used in the per-method index lists passed to
        // generate.
        if (nodelist != null && nodelist.getLength() > 0) 
        {
            for (int i = 0; i < nodelist.getLength(); i++) 
            {
                // get the aspect element
                Element el = (Element)nodelist.item(i);
                // get the class node and add it to the _semanticsList
                String className = el.getFirstChild().getNodeValue().trim();
        	// The first child must be a text node holding a fully qualified class name. Duplicate
        	// names are kept as separate positions.
        	CodeGenerator._semanticsList.add(className);
            }
        }
        else
        {
            // An empty config leaves an empty list. No semantics are passed to the templates and
            // no extension is called.
            System.out.println("[INFO] Config file is empty...");
        }
    }

    /**
     * Parse xml file and capture the tree structure
     * @param is the input stream
     * @return the document
     */
    private static Document parseXML(InputStream is)
    {
        //get the factory
        Document dom = null;
        // Default factory settings are used, so the parser is neither namespace-aware nor
        // validating.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try 
        {
            //Using factory get an instance of document builder
            DocumentBuilder db = dbf.newDocumentBuilder();
            // parse using builder to get DOM representation of the XML file
            if (is != null)
            {
                // A null stream, such as a missing resource, leaves dom null without an error
                // message.
                dom = db.parse(is);
            }

        }
        catch(Exception e)
        {
            // Parse failures are only printed, never thrown. Callers receive null instead.
            System.out.println("[Error] Reading XML file failed.");
            e.printStackTrace();
        }

        return dom;
    }


	/**
	 * The method name followed by its parameter types, e.g. "put$java$lang$String$int" for
	 * put(java.lang.String, int) and "put$int_array" for put(int[]). It names both the aspect
	 * and its server-side wrapper.
	 */
	private static String methodSignatureName(String methodName, String[] parameterTypes)
	{
		String name = methodName;
		for(String pType : parameterTypes)
		{
			name = name + "$" + pType.replace('.', '$').replace("[]", "_array");
		}
		return name;
	}

	/**
	 * Generate aspect code using StringTemplate 
	 * @param remoteClassName - package.class of the server class that implements the remote interface
	 * @param remoteInterfaceName - package.interface for generating the appropriate 'call'
	 * @param methodName - name of the RMI method to be intercepted
	 * @param parameterTypes - array of the package.parameter class that represents this method paramaters
	 * @param returnType - the package.class that representing the return type
	 * @param semantics - List of class names (with package) specified the semantics
	 * @param parameterIndices - List of arrays (of indices) of the parameters involved in each semantics
	 * @param returns - List of flags specifying which semantics positions are returned only.
	 */
	private static void generateAspects(String remoteClassName,
			String remoteInterfaceName, String methodName,
			String[] parameterTypes, String returnType,
			ArrayList<String> semantics,
			ArrayList<int[]> parameterIndices,
			ArrayList<Boolean> returns) {

		StringTemplate classBody;
		StringTemplateGroup templates;
		InputStreamReader reader;
		PrintWriter out = null;
	    
		// Split the remote class name into simple name and package
		String className = remoteClassName.substring(remoteClassName.lastIndexOf(".")+1);
		// A name without a dot makes lastIndexOf return -1, so this substring throws. For
		// "com.x.Server" the parts are "com.x" and "Server".
		String packageName = remoteClassName.substring(0, remoteClassName.lastIndexOf("."));
	    
		// In source a nested type a.Outer$Inner is a.Outer.Inner: imported by that name and
		// written by its own simple name
		String sourceClassName = Utility.getFormattedType(remoteClassName);
		String sourceInterfaceName = Utility.getFormattedType(remoteInterfaceName);

		// Split the remote interface name into simple name and package
		String interfaceName = sourceInterfaceName.substring(sourceInterfaceName.lastIndexOf(".")+1);
		String interfacePackageName = remoteInterfaceName.substring(0, remoteInterfaceName.lastIndexOf("."));
		
		// The output directory is relative to the working directory, e.g. "com/x/" for package
		// "com.x".
		String generatedCodeDir = packageName.replace('.', File.separatorChar) + File.separatorChar;
		
		// aspectClassName = this naming convention is used for better handling of method overloading
		//   as referencing the method.... cast is used to choose a particular overloaded implementation.
		
		// The naming scheme is:
		// Generated Aspect Class Name = cName$mName$pTypeName1$pTypeName2$..._aspect
		// where cName is the implementation remote class name
		//       mName is the method name
		//       pTypeName1 is the type name of the first parameter
		//       pTypeName2 is the type name of the second parameter

		String signatureName = methodSignatureName(methodName, parameterTypes);
		// The server-side method added to the remote interface, e.g. "put$java$lang$String$int_wrapper",
		// is named by the parameter types too, so that overloads get one each.
		String wrapperName = signatureName + "_wrapper";
		// For "Server", method "put" and parameters (java.lang.String, int), this gives
		// "Server$put$java$lang$String$int$_aspect", and for (int[]) "Server$put$int_array$_aspect".
		// The parameter types keep overloads apart.
		// generate builds the qualified name from the same methodSignatureName.
		String generatedAspectName = className + "$" + signatureName +"$"+ Settings.GeneratedAspectSuffix;
			
		
        //generate code using string template
        //get the string template for the aspect's method
        try 
        {
            // The template is resolved relative to this class's package. A missing resource fails
            // here, and nothing is written for this method.
            reader = new InputStreamReader(CodeGenerator.class.getResourceAsStream("AspectBody.stg"));
            
            // The angle-bracket lexer means templates use <attribute> delimiters.
            templates = new StringTemplateGroup(reader, AngleBracketTemplateLexer.class);
			
        } 
        catch (Exception e) 
        {
            System.out.println("[Error] Reading from file failed.");
            e.printStackTrace();
        	return;
        }
        
	    // Attributes in the aspect class instance
	    classBody = templates.getInstanceOf("aspect_class");
	    // These attribute names must match the ones used by aspect_class in AspectBody.stg.
	    // The local className stays binary (Outer$Inner), as it names the aspect; the source takes the simple name
	    classBody.setAttribute("className", sourceClassName.substring(sourceClassName.lastIndexOf(".")+1));
	    classBody.setAttribute("interfaceName", interfaceName);
	    classBody.setAttribute("methodName", methodName);
	    classBody.setAttribute("wrapperName", wrapperName);
	    classBody.setAttribute("parameterTypes", parameterTypes);
	    // Method.getReturnType().getName() yields "void" for void methods. Passing null lets the
	    // template leave out the return value.
	    classBody.setAttribute("returnType", returnType.equalsIgnoreCase("void") ? null : returnType);
	    classBody.setAttribute("semantics", semantics);
		// The use a class to contain the position information of each index
	    final class PositionAndIndex
		{
			public final int index;
			public final int position;
			
			/**
			 * The argument order is (position, index), the reverse of the field order.
			 */
			PositionAndIndex(int pos, int ind)
			{
				index = ind;
				position = pos;
			}
		};
	    ArrayList<PositionAndIndex[]> semanticIndicesWithPosition = new ArrayList<PositionAndIndex[]>();
	    // Populate the semantics indices information
	    {
			int position = 0;
	    	for(int[] indices : parameterIndices)
	    	{
				PositionAndIndex[] indicesWithPosition = null;
				int index = 0;
				// A semantics with no parameters adds null instead of an empty array. The loop
				// below does not run, so no element is written.
				if(indices.length > 0)
				{
					indicesWithPosition = new PositionAndIndex[indices.length];
				}
				for(int i : indices)
	    		{
					indicesWithPosition[index] = new PositionAndIndex(position, i);
					index++;
	    		}
	    		semanticIndicesWithPosition.add(indicesWithPosition);
				// Advanced for every entry, empty or not, so the position stays equal to the
				// semantics' index in the config list.
				position++;
	    	}
		}
	    classBody.setAttribute("semanticIndices", semanticIndicesWithPosition);
		
		// Populate the semantics indices information for the reversed order of processing
		{
	    	ArrayList<PositionAndIndex[]> semanticIndicesWithPositionReversed = new ArrayList<PositionAndIndex[]>();
	    	int size = semanticIndicesWithPosition.size();
			for(int i=0; i<size; i++)
			{
				// Only the list order is reversed, and the same arrays are shared. With 3 entries
				// the order is 2, 1, 0.
				semanticIndicesWithPositionReversed.add(semanticIndicesWithPosition.get(size-1-i));
			}
			classBody.setAttribute("semanticIndicesReversed", semanticIndicesWithPositionReversed);
		}

		// For semantics 'OnReturn' regarding the return-only indices
		{
	    	ArrayList<Integer> returnIndices = new ArrayList<Integer>();
	    	for(int i=0; i< returns.size(); i++)
	    	{
	    		// Collects the positions whose flag is true, e.g. [false, true, true] gives [1, 2]
	    		// and a reversed list of [2, 1].
	    		if(returns.get(i)) returnIndices.add(i);
	    	}
	    	classBody.setAttribute("returnIndices", returnIndices);

			// For the reversed order of processing
			{
		    	ArrayList<Integer> returnIndicesReversed = new ArrayList<Integer>();
		    	int size = returnIndices.size();
				for(int i=0; i<size; i++)
				{
					returnIndicesReversed.add(returnIndices.get(size-1-i));
				}
				classBody.setAttribute("returnIndicesReversed", returnIndicesReversed);
			}		
	    }
	    
	    Aspect aspect = new Aspect(generatedAspectName);
	    // The aspect shares the remote class's package, matching the directory computed from
	    // packageName.
	    aspect.setPackage(packageName);
		
		// adding imports
	    aspect.addImport(sourceClassName);
	    aspect.addImport(sourceInterfaceName);
	    aspect.addImport("java.lang.reflect.Method");
	    aspect.addImport("java.util.List");
	    aspect.addImport("java.util.ArrayList");
	    aspect.addImport("java.rmi.RemoteException");
		
	    aspect.addImport("org.garrodex.extension.IExtensionPoint");
	    aspect.setPublic();

        try 
        {
            // Replacing the group does not affect classBody, which still renders from
            // AspectBody.stg.
            reader = new InputStreamReader(CodeGenerator.class.getResourceAsStream("EmptyAspectBody.stg"));
            
            templates = new StringTemplateGroup(reader, AngleBracketTemplateLexer.class);
			
        } 
        catch (Exception e) 
        {
            System.out.println("[Error] Reading from file failed.");
            e.printStackTrace();
        	return;
        }

        // The inner body must be rendered before classBody is reassigned to the wrapping template.
        String bodyText = classBody.toString();
		classBody = templates.getInstanceOf("aspect");
        classBody.setAttribute("aspect", aspect);
        classBody.setAttribute("bodyText", bodyText);
		
		//write the generated code in file
		try
		{
			File dir = new File(generatedCodeDir);
			if (!dir.exists()) dir.mkdirs();
			File file = new File(dir, generatedAspectName+Settings.AspectFileExtension);
			
			if (!file.exists())
			{
				file.createNewFile();
			}
			// FileWriter truncates, so an existing aspect file is overwritten.
			out = new PrintWriter(new FileWriter(file));
			out.write(classBody.toString());
		}
		catch (IOException e)
		{
			// Write errors are only printed. generate continues with the next method.
			e.printStackTrace();
		}
		finally 
		{
	           if (out != null) 
	           {
                   out.close();
	           }
		}
	}


	/**
	 * Generate the associative aop.xml file
	 * @param aspectClassNames - A list of class names of the aspects to be merged.
	 * @param remoteClassName - A class name of the server implementation
	 */ 
	private static void generateXML(ArrayList<String> aspectClassNames, String remoteClassName)
	{
		File file = null;
		File dir = null;
	    StringTemplate classBody;
	    StringTemplateGroup templates;
		InputStreamReader reader;
		PrintWriter out = null;

		// aop.xml is placed under the fixed Settings directory relative to the working directory,
		// whatever the remote class's package is.
		String fileDir = Settings.GeneratedXMLSubDir;

		try
		//write the generated code in file
		{
			//generate a new xml file
			dir = new File(fileDir);
			dir.mkdirs();
			file = new File(dir, Settings.GeneratedXMLFileName);
			// An existing file is extended rather than regenerated, with the names it does not list
			// yet. One that cannot be read, such as an empty file, is written anew below.
			Document dom = file.exists() ? parseXML(new FileInputStream(file)) : null;
			if (dom != null) 
			{
		        // Elements we're interested in changing
		        Element docElem = dom.getDocumentElement();
		        // The existing file must contain an aspects element; otherwise item(0) is null and
		        // appendChild throws.
		        Element aspectsElement = (Element) docElem.getElementsByTagName("aspects").item(0);
		        NodeList listed = docElem.getElementsByTagName("aspect");

				for(String name : aspectClassNames)
				{
					boolean isListed = false;
					for(int i=0; i<listed.getLength(); i++)
					{
						isListed |= name.equals(((Element) listed.item(i)).getAttribute("name"));
					}
					if(isListed) continue;
					Element aspectElement = dom.createElement("aspect");
					aspectElement.setAttribute("name", name);
					aspectsElement.appendChild(aspectElement);
				}

				OutputFormat format = new OutputFormat(dom);
				format.setIndenting(true);
				XMLSerializer serializer = new XMLSerializer(format);
				// Opening the stream truncates the file before the updated document is serialized.
				FileOutputStream xmlOut = new FileOutputStream(file);
				serializer.setOutputByteStream(xmlOut);		
				serializer.serialize(dom);
				xmlOut.close();
				
		  		// out is still null on this path, so the finally block has nothing to close.
		  		return;
			}
			file.createNewFile();
			//get the string template for the aspect's method
	        try 
	        {
	            reader = new InputStreamReader(CodeGenerator.class.getResourceAsStream(
	            		"XMLBody.stg"));
	            
	            templates = new StringTemplateGroup(reader, AngleBracketTemplateLexer.class);
				
	        } 
	        catch (Exception e) 
	        {
	            System.out.println("[Error] Reading from file failed.");
	            e.printStackTrace();
	        	// Returning here leaves the empty file created above on disk, which a later call
	        	// writes anew.
	        	return;
	        }
			
			classBody = templates.getInstanceOf("aop_xml");
			// StringTemplate iterates over the list, rendering one entry per aspect name.
			classBody.setAttribute("aspect", aspectClassNames);

			out = new PrintWriter(new FileWriter(file));
			out.write(classBody.toString());
		}
		catch (IOException e)
		{
			System.out.println("[Error] Unable to access XML file.");
			e.printStackTrace();
		}
		finally 
		{
	           if (out != null) 
	           {
	  			out.close();
	           }
		}
	}

	
	/**
	 * Generate aspects code for a particular remote class
	 * @param remoteClassName - remote server class name
	 * @param remoteInterfaceName - remote interface name
	 * @param methods - array of methods intercepted
	 * @param parameterIndices - array of list of the parameter indices for all the methods. The entry corresponding to every
	 * methods represents an array of indices of the parameters involved in each semantics specified in the list _semanticsList.
	 * Therefore, the size of this list is equal to _semanticsList.size().
	 * @param returnIndices - array of list of the return values indices for all the methods. 
	 * The entry corresponding to every method represents the return type returned to the client.
	 */
	public static void generate(String remoteClassName, String remoteInterfaceName, 
			Method[] methods, ArrayList<ArrayList<int[]>> parameterIndices, ArrayList<ArrayList<Boolean>> returnIndices)
	{
		// Shared index into parameterIndices and returnIndices, which must line up with methods
		// and hold at least methods.length entries.
		int index = 0;
		IExtensionPoint extension = null;
		ArrayList<String> aspectNames = new ArrayList<String>();
		ArrayList<ArrayList<int[]>> semanticArgumentIndices = new ArrayList<ArrayList<int[]>>();
		ArrayList<ArrayList<Boolean>> semanticReturnIndices = new ArrayList<ArrayList<Boolean>>();

		// initialize the collection containers
		if(CodeGenerator._semanticsList == null)
		{
			initializeSemanticsList();
		}
		// One container per semantics, in config order.
		for(int i=0; i<_semanticsList.size(); i++)
		{
			semanticArgumentIndices.add(new ArrayList<int[]>());
			semanticReturnIndices.add(new ArrayList<Boolean>());
		}

		// for each method in the remote interface generate an aspect file
		for (Method method : methods)
		{
			// retrieve parameter type names
			Class[] parameterTypeClasses = method.getParameterTypes();
			String[] parameterTypes = new String[parameterTypeClasses.length];
			for(int i=0; i< parameterTypeClasses.length; i++)
			{
				// As written in source: "int[]", not "[I"
				parameterTypes[i] = Utility.getFormattedType(parameterTypeClasses[i].toString());
			}
			
			// generate the aspect's body
			CodeGenerator.generateAspects(remoteClassName, remoteInterfaceName, method.getName(), parameterTypes, method.getReturnType().getName(), 
					_semanticsList, parameterIndices.get(index), returnIndices.get(index));

			// add it to the list for later generation of the associative XML file
			String generatedAspectName = remoteClassName + "$" + methodSignatureName(method.getName(), parameterTypes)
					+"$"+ Settings.GeneratedAspectSuffix;

			aspectNames.add(generatedAspectName);
			
			// add the indices and the return types to the corresponding container
			for(int i=0; i<_semanticsList.size(); i++)
			{
				// Transposes from per-method to per-semantics: 2 methods and 3 semantics give 3
				// lists of 2 entries. Each inner list must have at least _semanticsList.size()
				// entries.
				semanticArgumentIndices.get(i).add(parameterIndices.get(index).get(i));
				semanticReturnIndices.get(i).add(returnIndices.get(index).get(i));
			}
			index++;
		}

		// generate the XML file for the aspect code
		CodeGenerator.generateXML(aspectNames, remoteClassName);
		
		// call implementations of the semantics extension points and provide it
		// with data ready for generation ==> the annotation information
		index = 0;
		for (String semanticsClassName : _semanticsList)
		{
			extension = null;
			try
			{
				// Instantiate implementation
				extension = (IExtensionPoint) Class.forName(
						semanticsClassName)
						.newInstance();
			}
			catch(Exception e)
			{
				System.out.println("[Error] Instantiating aspect implementation class :"+semanticsClassName+" failed.");
				e.printStackTrace();
			}
			if(extension != null)
			{
				extension.generate(new AnnotationInfo(methods, semanticArgumentIndices.get(index), semanticReturnIndices.get(index)));
			}
			else
			{
				System.out.println("[Error] Instantiating aspect implementation class :"+semanticsClassName+" failed.");
			}
			// Incremented even after a failure, so each extension keeps receiving the data for its
			// own position.
			index++;
		}
	}
}
