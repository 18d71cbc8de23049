/*
 * Runs as a compiler annotation processor that turns annotations listed in the configuration file
 * into per-class method data for code generation. For each round, buildMap finds the classes
 * enclosing elements that carry a configured annotation. It loads each class by reflection and
 * records, for each public method with a configured annotation, which parameter positions carry
 * each annotation and whether the method itself carries it. processAnnotations then passes each
 * class's methods and those parallel index lists to CodeGenerator.generate. The two steps share
 * class_method_argumentandreturn_map, so buildMap must fill it before processAnnotations reads it.
 */
package org.garrodex.annotations;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.ExecutableType;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;

import org.garrodex.codegen.CodeGenerator;
import org.garrodex.misc.SignatureData;
import org.garrodex.misc.Utility;

@SupportedSourceVersion(SourceVersion.RELEASE_6)
public class AdaptiveAnnotationProcessor extends AbstractProcessor
{
	/**
	 * Maps a class's binary name to its annotated methods and their indices; buildMap first adds
	 * each name with an empty map, then replaces that map once the class's methods are scanned.
	 */
	private HashMap<String, HashMap<Method, ArgumentAndReturnIndices>> class_method_argumentandreturn_map ;
	
	
	/**
	 * Both lists are indexed by the annotation index from Annotations.getAnnotationIndex, with one
	 * slot for each configured annotation.
	 */
	private final class ArgumentAndReturnIndices
	{
		/**
		 * Slot k holds the parameter positions that carry annotation k, or an empty array when
		 * none do.
		 */
		private ArrayList<int[]> _parameterIndices;
		/**
		 * Slot k is true when the method itself carries annotation k.
		 */
		private ArrayList<Boolean> _returnIndices;
		
		public ArgumentAndReturnIndices(ArrayList<int[]> parameterIndices, ArrayList<Boolean> returnIndices)
		{
			this._parameterIndices = parameterIndices;
			this._returnIndices = returnIndices;
		}
		
		public ArrayList<int[]> getParameterIndices()
		{
			return this._parameterIndices;
		}
		
		public ArrayList<Boolean> getReturnIndices()
		{
			return this._returnIndices;
		}
	}//private class ArgumentAndReturnIndices{}
	

	@Override
	public Set<String> getSupportedAnnotationTypes()
	{
		Annotations antn = Annotations.getInstance();
		// Only the first call reads the configuration; later calls return at once with the same
		// set.
		antn.initializeList();
		return antn.getAnnotationsList(); 
	}
	
	
	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv)
	{
		// A fresh map for each round, so classes found in an earlier round are not generated
		// again.
		class_method_argumentandreturn_map	= new HashMap<String, HashMap<Method, ArgumentAndReturnIndices >>();
		// Returning false leaves this round's annotations unclaimed, and no code is generated for
		// the round.
		if (!buildMap(annotations, roundEnv))
		{
			return false;
		}
		processAnnotations();
		return true;
	}
	
	
	
	private boolean buildMap(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) 
	{
		
		Annotations antn = Annotations.getInstance();
		HashMap<String, HashMap<Method, ArgumentAndReturnIndices>> remoteClassList = class_method_argumentandreturn_map;
		
		for(TypeElement element : annotations)
		{
			String annotationType  = element.getQualifiedName().toString();
			// Annotations missing from the configuration get null here and are skipped.
			Set<? extends Element> annotatedElements =  (antn.isValidAnnotationType(annotationType))? roundEnv.getElementsAnnotatedWith(element) : null;
			
			if(annotatedElements == null)
			{
				continue;
			}
			
			//Walk up from each annotated element to its enclosing class or interface
			for (Element classElement : annotatedElements) 
			{
				// From a method or parameter this climbs to the type that declares it; the first
				// class or interface met ends the climb.
				while(classElement != null)
				{
					if(classElement.getKind() == ElementKind.CLASS || classElement.getKind() == ElementKind.INTERFACE)
					{
						break;
					}
					classElement = classElement.getEnclosingElement();
				}
				
				// No enclosing class or interface was found, so the whole round is abandoned,
				// along with any classes already gathered.
				if(classElement == null)
				{
					return false;
				}
				
				//No point in finding if methods in an interface are annotated
				if(classElement.getKind() == ElementKind.INTERFACE)
				{
					continue;
				}
				
				// The binary name, as Class.forName takes it: a.Outer$Inner for a nested class
				String className =  processingEnv.getElementUtils().getBinaryName((TypeElement) classElement).toString() ;
				// Several annotated members of one class still add only one key.
				if (!remoteClassList.containsKey(className))
				{
					remoteClassList.put(className, new HashMap<Method, ArgumentAndReturnIndices>());					
				}
			}
		}
		
		
		// The names are copied to an array before the loop below puts a new value under each name.
		String[] classes = new String[remoteClassList.size()];
		classes = remoteClassList.keySet().toArray(classes);
		
		
		//Build Method HashMap for each remote class
		for(String clazz : classes)
		{
			Method[] methods = null;
			try {
				// The class must already be compiled and loadable by the processor; any load
				// failure becomes a compiler error and ends the round. getMethods also yields
				// inherited public methods, which are kept only if they carry a configured
				// annotation.
				methods = Class.forName(clazz).getMethods();
			} catch (Exception e) {

				e.printStackTrace();
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "Cannot load " + clazz + ": " + e);
				return false;
			}
			
			//Create a new hashmap entry for each method in each remote class
			HashMap<Method, ArgumentAndReturnIndices> method_argumentandreturn_map = new HashMap<Method, ArgumentAndReturnIndices>();

			
			ArrayList<Boolean> returnIndices = null;
			ArrayList<int[]> parameterIndices= null;
			
			// Set by any configured annotation on a parameter or on the method, and cleared after
			// each method.
			boolean isRemoteMethod = false;

			for(Method method : methods)
			{
				//Method level annotations
				Annotation [] methodAnnotations = method.getDeclaredAnnotations(); 
				//Argument level annotations
				Annotation [][] parameterAnnotations = method.getParameterAnnotations();
				
				// Ends up as 0 to n-1 for a method with n parameters.
				ArrayList<Integer> allParameterIndices = new ArrayList<Integer>();

				returnIndices = new ArrayList<Boolean>();
				parameterIndices= new ArrayList<int[]>();

				//store the annotations of parameters temporarily
				ArrayList<ArrayList<Integer>> parameterIndicesTemp = new ArrayList<ArrayList<Integer>>();
				
				//initialize boolean ArrayList (false for absence of return annoation, adaptive)
				for(int i=0 ; i<antn.getAnnotationsList().size(); i++)
				{
					// One slot per configured annotation; this relies on every index from
					// getAnnotationIndex being below the list size.
					returnIndices.add(false);
					parameterIndicesTemp.add(new ArrayList<Integer>());
				}
				
				
				//Method parameter annotation check
				for(int i=0;i<parameterAnnotations.length; i++)
				{
					// A parameter can carry several annotations, and each configured one adds this
					// position to its own slot.
					for(int j=0; j<parameterAnnotations[i].length; j++)
					{
						String annotationType = parameterAnnotations[i][j].annotationType().getName();
						if(antn.isValidAnnotationType(annotationType))
						{
							// For example, if annotation index 0 sits on parameter 2, slot 0 gains
							// 2.
							parameterIndicesTemp.get(antn.getAnnotationIndex(annotationType)).add(i);//Add the parameter which contains a remote annotation
							//Remote method identified
							isRemoteMethod = true;
						}
					}
					// Added for every parameter, whether annotated or not.
					allParameterIndices.add(i);//Collected for annotations that apply to all parameters of the method
				}
				
								
				//Method level annotation check
				for(int i=0 ; i<methodAnnotations.length; i++)
				{
					String annotationType = methodAnnotations[i].annotationType().getName();
					if(antn.isValidAnnotationType(annotationType))
					{
						isRemoteMethod = true;
						// For a Method-level annotation on a method with three parameters, this
						// slot gains 0, 1 and 2 after any positions added by the parameter loop
						// above, so a parameter that also carries it directly is listed twice,
						// e.g. 1, 0, 1, 2.
						int annotationIndex = antn.getAnnotationIndex(annotationType);
						//If the annotation has only method level, then include all parameter indices in the parameterIndicesTemp
						if(antn.getAnnotationLevel(annotationType) == Annotations.Level.Method)
						{
							//Add all parameters
							parameterIndicesTemp.get(annotationIndex).addAll(allParameterIndices);
		
						}
						//Update return indices (presence of return index)	
						returnIndices.set(annotationIndex ,  true); 
												
					}
				}
				
							
				
				// Annotations absent from the method still get an empty array, so both lists keep
				// one entry per configured annotation.
				for(int i=0; i<antn.getAnnotationsList().size(); i++)
				{
					parameterIndices.add(integerArrayList2Array(parameterIndicesTemp.get(i)));
				}
				
				if(isRemoteMethod)
				{
					// Methods without a configured annotation are left out of the map.
					method_argumentandreturn_map.put(method, new ArgumentAndReturnIndices(parameterIndices,returnIndices));	
				}
				isRemoteMethod = false;
			}
			
			// Replaces the empty placeholder added during the element scan.
			remoteClassList.put(clazz, method_argumentandreturn_map);
		}

				
		return true;
	}
	
	
	/**
	 * Unboxes each Integer in list order into a new array of the same length.
	 */
	private int[] integerArrayList2Array(ArrayList<Integer> integerArrayList)
	{
		int[] intArray = new int[integerArrayList.size()];
		
		for(int i=0; i<intArray.length; i++)
		{
			intArray[i] = integerArrayList.get(i);
		}
		
		return intArray;
	}
	
	
	private void processAnnotations()
	{
		HashMap<Method, ArgumentAndReturnIndices> method_argumentandreturn_map;
		Method[] methods;
		
		//Create interfaces, classes
		for(String remoteClassName : class_method_argumentandreturn_map.keySet())
		{	
			method_argumentandreturn_map = class_method_argumentandreturn_map.get(remoteClassName);
			// The order is HashMap iteration order; both lists below follow this same array, so
			// entry k of each belongs to methods[k].
			methods = new Method[method_argumentandreturn_map.size()];
			methods = method_argumentandreturn_map.keySet().toArray(methods);
			
			// Each entry is one method's per-annotation list.
			ArrayList<ArrayList<Boolean>> returnIndices = new ArrayList<ArrayList<Boolean>>();
			ArrayList<ArrayList<int[]>> parameterIndices = new ArrayList<ArrayList<int[]>>();
			
			ArgumentAndReturnIndices argumentAndReturnIndices=null;
			
			
			for(Method method : methods)
			{
				argumentAndReturnIndices = method_argumentandreturn_map.get(method);
				
				parameterIndices.add(argumentAndReturnIndices.getParameterIndices());
				returnIndices.add(argumentAndReturnIndices.getReturnIndices());
			}
			
			// A class whose methods have no configured annotation is still passed on, with empty
			// arrays and lists.
			CodeGenerator.generate(remoteClassName, Utility.getRemoteInterface(remoteClassName), methods, parameterIndices, returnIndices);
		}
		
		
	
	}
	
	
	

	
	
	/**
	 * Computes the signature of an executable type like
	 * a method.
	 *
	 * @param e type of a method
	 * @return signature of the method
	 */
	private String getMethodSignature(ExecutableType e) {
		// For example, parameters int and java.lang.String[] with a void return give
		// "(I[Ljava/lang/String;)V".
		StringBuilder result = new StringBuilder();
		
		result.append("(");

		for (TypeMirror t : e.getParameterTypes()) {
			result.append(this.getTypeSignature(t.toString()));
		}
		
		result.append(")");

		result.append(this.getTypeSignature(e.getReturnType().toString()));
		
		return result.toString();
	}
	
	
	/**
	 * Computes the signature of a type.
	 * 
	 * @param parameter the type for which the signature
	 * 			has to be computed
	 * @return the signature of the given type
	 */
	private String getTypeSignature(String parameter)
	{
		
		StringBuilder result = new StringBuilder();
		
		// Each '[' adds one array dimension, so "int[][]" gives "[[" and then "I", making "[[I".
		if(parameter.contains("[]"))
		{
			for(int i=0;i<getArrayDimensions(parameter);i++)
			{
				result.append("[");
			}
			// Drops the brackets so only the element type is mapped below.
			parameter = parameter.substring(0, parameter.indexOf('['));
		}

				
		if (SignatureData.isPrimitiveType(parameter)) 
		{

			if (parameter.equals("byte")) {
				result.append("B");

			} else if (parameter.equals("char")) {
				result.append("C");

			} else if (parameter.equals("double")) {
				result.append("D");

			} else if (parameter.equals("float")) {
				result.append("F");

			} else if (parameter.equals("int")) {
				result.append("I");

			} else if (parameter.equals("long")) {
				result.append("J");

			} else if (parameter.equals("short")) {
				result.append("S");

			} else if (parameter.equals("boolean")) {
				result.append("Z");

			} else if (parameter.equals("void")) {
				result.append("V");

			} else {
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
						"Unknown primitive type " + parameter);
			}
		} 
		else 
		{
			
			
			// Any type not reported as primitive is written as an object type, e.g.
			// "java.lang.String" becomes "Ljava/lang/String;".
			result.append("L");
			
			// Type arguments are dropped, so "java.util.List<java.lang.String>" becomes
			// "Ljava/util/List;".
			if(parameter.indexOf('<') != -1)
			{
				parameter = parameter.substring(0,parameter.indexOf('<'));
			}
			
			result.append(parameter.replace('.', '/'));
			result.append(";");
		}

		return result.toString();
	}
	
	
	private int getArrayDimensions(String param)
	{
		// Counts each '[' in the string; "int[][]" gives 2.
		int count=0;
		int index=param.indexOf('[');
		
		while(index != -1)
		{
			count++;
			index=param.indexOf('[',index+1);
		}
		
		return count;
	}
	
	
}
