package org.garrodex.util.codebuilder;

/**
 * A StringBuilder supporting tab increase and reduction.  
 * Useful for any code generation features you may wish to create
 */
public class CodeBuilder
{
	/**
	 * Current indent depth; each new line gets this many pad characters. A zero or negative depth
	 * gives no indent.
	 */
	private int _tabs;
	private StringBuilder _sb;
	private char _padChar;
	/**
	 * True when the next text starts a new line and must be padded first.
	 */
	private boolean newline;
	
	/**
	 * Only this platform separator is recognised when splitting appended text into lines.
	 */
	private String newlineStr = System.getProperty("line.separator");
	
	/**
	 * The character to be used to tab the line causing padding to be greater than 1 (default is '\t')
	 * @return the character to be used to tab the line (default is '\t')
	 */
	public char getIndentCharacter() 
	{
		return _padChar;
	}
	/**
	 * @param value The character to be used to tab the line causing padding to be greater than 1 (default is '\t')
	 */
	public void setIndentCharacter(char value)
	{
		_padChar = value;
	}
	
	/**
	 * The number of characters a line will be indented
	 * @return the number of characters a line will be indented
	 */
	public int getTabCount()
	{
		return _tabs;
	}
	/**
	 * @param tabs The number of characters a line will be indented
	 */
	public void setTabCount(int tabs)
	{
		_tabs = tabs;
	}
	/**
	 * increments the amount of tabs the line will be indented by one
	 */
	public void incrementTabs()
	{
		_tabs++;
	}
	/**
	 * decreases the amount of tabs the line will be indented by one
	 */
	public void decrementTabs()
	{
		_tabs--;
	}
	
	/**
	 * constructs an empty CodeBuilder
	 */
	public CodeBuilder()
	{
		_tabs = 0;
		_sb = new StringBuilder();
		_padChar = '\t';
		newline = true;
	}
	/**
	 * constructs a CodeBuilder with the supplied capacity (wraps the StringBuilder(int capacity) constructor)
	 * @param capacity size of the internal buffer
	 */
	public CodeBuilder(int capacity)
	{
		_tabs = 0;
		_sb = new StringBuilder(capacity);
		_padChar = '\t';
		newline = true;
	}
	/**
	 * constructs an empty CodeBuilder corresponding to the supplied pad character
	 * @param padChar the character to be used to tab the line causing padding to be greater than 1
	 */
	public CodeBuilder(char padChar)
	{
		_tabs = 0;
		_sb = new StringBuilder();
		_padChar = padChar;
		newline = true;
	}
	/**
	 * constructs a CodeBuilder with the supplied capacity and the supplied indentation character
	 * @param capacity capacity size of the internal buffer
	 * @param padChar character to be used to tab the line causing padding to be greater than 1
	 */
	public CodeBuilder(int capacity, char padChar)
	{
		_tabs = 0;
		_sb = new StringBuilder(capacity);
		_padChar = padChar;
		newline = true;
	}
	
	/**
	 * Writes the indent once per line. Clearing the flag keeps later appends on the same line
	 * unpadded.
	 */
	private void pad()
	{
		for(int i = 0;i < _tabs;i++)
		{
			_sb.append(_padChar);
		}
		newline = false;
	}
	
	@Override
	public String toString()
	{
		return _sb.toString();
	}
	
	/**
	 * appends the supplied string to the string builder
	 * if the string you supply contains line breaks then
	 * these will be split out into multiple lines and
	 * they will be indented as required
	 * 
	 * @param value text to be inserted at the current position
	 * @return CodeBuilder
	 */
	public CodeBuilder append(String value)
	{
		// Every piece but the last goes through appendLine, so is terminated; the last is
		// appended as it is. With one tab, "a", separator, "b" becomes tab a, separator, tab b.
		if(value.contains(newlineStr))
		{
			String[] lines = value.split(newlineStr, -1);
			for(int i = 0; i < lines.length - 1; i++)
			{
				this.appendLine(lines[i]);
			}
			return lines[lines.length - 1].isEmpty() ? this : this.append(lines[lines.length - 1]);
			
		}
		if(this.newline)
		{
			this.pad();
		}
		_sb.append(value);
		return this;
	}
	
	/**
	 * appends the supplied string to the current line with a
	 * newline character inserted at the end 
	 * 
	 * if the string you supply contains line breaks then
	 * these will be split out into multiple lines and
	 * they will be indented as required
	 * 
	 * @param value text to be inserted at the current position
	 * @return CodeBuilder
	 */
	public CodeBuilder appendLine(String value)
	{
		if(value.contains(newlineStr))
		{
			// -1 keeps trailing empty pieces, so blank lines at the end are written too
			String[] lines = value.split(newlineStr, -1);
			for(String line : lines)
			{
				this.appendLine(line);
			}
			return this;
			
		}
		if(this.newline)
		{
			this.pad();
		}
		_sb.append(value + newlineStr);
		this.newline = true;
		return this;
	}
	
	/**
	 * appends a newline character so that the next
	 * text starts on a fresh line
	 * 
	 * @return CodeBuilder
	 */
	public CodeBuilder appendLine()
	{
		// The separator is written without calling pad, so blank lines carry no indent.
		_sb.append(newlineStr);
		this.newline = true;
		return this;
	}
}
