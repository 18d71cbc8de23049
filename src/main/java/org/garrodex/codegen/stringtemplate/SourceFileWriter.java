/*
 * Renders a type model into source text through a StringTemplate group file and saves it under a
 * path built from the package. A constructor parses the group with angle-bracket delimiters, takes
 * the template named for the model's kind and binds the model to it. setBodyText may then add
 * text, and getStringRepresentation or writeToFile renders the result. Overloads are chosen by
 * static type, so an Aspect held in a Clazz variable gets the "class" template and a .java name.
 */
package org.garrodex.codegen.stringtemplate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;

import org.antlr.stringtemplate.CommonGroupLoader;
import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateErrorListener;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;

public class SourceFileWriter {
	private final static String JAVA_SUFFIX = ".java";
	private final static String AJ_SUFFIX = ".aj";
	
	/**
	 * The package name as a relative path, e.g. "org/garrodex/codegen/stringtemplate" where the
	 * separator is a slash.
	 */
	private final static String _path = SourceFileWriter.class.getPackage()
	.getName()
	.replace('.', File.separatorChar);
	
	
	private StringTemplate _template;
	private String _fileName;
	
	static {
		// The loader is registered globally, so it affects every StringTemplateGroup in the JVM.
		// Errors go to standard error with any stack trace, and warnings go to standard output.
		StringTemplateGroup.registerGroupLoader(
			    new CommonGroupLoader(_path,
	            new StringTemplateErrorListener() {
					public void error(String s, Throwable e) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						PrintStream ps = new PrintStream(baos);
						if (e != null) {
							e.printStackTrace(ps);
						}
						ps.flush();
			
						System.err.println("StringTemplate Error: "
								           + s + " " + new String(baos.toByteArray()));
			            }
	
					public void warning(String s) {
						System.out.println("StringTemplate Warning: " + s);
					}
	            }
	        ));
	}
		
	public SourceFileWriter(Interface iface, File bodyTemplateFile)
	throws FileNotFoundException {
		StringTemplateGroup bodyGroup = templateGroup(bodyTemplateFile);
		_fileName = getFileName(iface, JAVA_SUFFIX);
		_template = bodyGroup.getInstanceOf("interface");
		_template.setAttribute("iface", iface);	
	}
	
	public SourceFileWriter(Clazz clazz, File bodyTemplateFile)
	throws FileNotFoundException {
		StringTemplateGroup bodyGroup = templateGroup(bodyTemplateFile);
		_fileName = getFileName(clazz, JAVA_SUFFIX);
		_template = bodyGroup.getInstanceOf("class");
		_template.setAttribute("class", clazz);
	}
	
	public SourceFileWriter(Aspect aspect, File bodyTemplateFile)
	throws FileNotFoundException {
		StringTemplateGroup bodyGroup = templateGroup(bodyTemplateFile);
		_fileName = getFileName(aspect, AJ_SUFFIX);
		_template = bodyGroup.getInstanceOf("aspect");
		_template.setAttribute("aspect", aspect);
	}

	/**
	 * Unlike the File overloads, this one accepts a group that has no "aspect" template: the model
	 * is then left unbound and both renderings return "".
	 */
	public SourceFileWriter(Aspect aspect, InputStreamReader reader)
	throws FileNotFoundException {
		StringTemplateGroup bodyGroup = new StringTemplateGroup(reader, AngleBracketTemplateLexer.class);
		_fileName = getFileName(aspect, AJ_SUFFIX);
		_template = bodyGroup.getInstanceOf("aspect");
		if (_template != null)
			_template.setAttribute("aspect", aspect);
	}
	
	/**
	 * Binds under "bodyText" only when a template exists, and must run before rendering for the
	 * text to appear.
	 */
	public void setBodyText(String s) {
		if (_template != null)
			_template.setAttribute("bodyText", s);		
	}
	
	private StringTemplateGroup templateGroup(File bodyTemplateFile) 
	throws FileNotFoundException {
		StringTemplateGroup bodyGroup =
			new StringTemplateGroup(new FileReader(bodyTemplateFile),
					                AngleBracketTemplateLexer.class);
		return bodyGroup;
	}
	
	private StringTemplateGroup templateGroup(InputStreamReader reader) 
	throws FileNotFoundException {
		StringTemplateGroup bodyGroup =
			new StringTemplateGroup(reader,
					                AngleBracketTemplateLexer.class);
		return bodyGroup;
	}

	/**
	 * Joins the package path, the name and the suffix. Package "a.b" and name "Foo" give
	 * "a/b/Foo.java" where the separator is a slash; a null or empty package gives just
	 * "Foo.java".
	 */
	private String getFileName(Interface iface, String fileSuffix) {
		String fileName =  iface.getPackage() == null? "" :
			               iface.getPackage().replace('.', File.separatorChar);
		if (fileName.length() > 0) {
			fileName += File.separator;
		}
		return fileName + iface.getName() + fileSuffix;
	}
	
	public String getStringRepresentation() {
		return _template == null? "" : _template.toString();
	}
	
	public String getDebugRepresentation() {
		return _template == null? "" : _template.toDebugString();
	}
	
	/**
	 * Creates the package directories first, because PrintWriter cannot create missing parents. If
	 * _fileName has no separator, only destDirectory itself is checked.
	 */
	public File writeToFile(File destDirectory) throws FileNotFoundException {
		String directory = destDirectory.toString();
		int lastIndexOfSeparator = _fileName.lastIndexOf(File.separatorChar);
		String packageDirectory = lastIndexOfSeparator == -1? "" :
			                      _fileName.substring(0, lastIndexOfSeparator);
		ensureDirectory(directory + File.separator + packageDirectory);
		File destFile = new File(destDirectory, _fileName);
		System.out.println("destFile is " + new File(destDirectory, _fileName));
		PrintWriter pw = new PrintWriter(destFile);

		pw.write(getStringRepresentation());
		// Closing flushes the buffered text to the file and releases it.
		pw.close();
		return destFile;
	}

	
	public File writeToFile() throws FileNotFoundException {
		return writeToFile(new File("."));
	}
	
	/**
	 * A failed mkdirs ends the JVM with status 1 instead of throwing.
	 */
	private void ensureDirectory(String dir) {
		File directory = new File(dir);
		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				System.out.println("Couldn't create " + directory);
				System.exit(1);
			}
		}	
	}
}
