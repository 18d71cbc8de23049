/*
 * Holds a file name and its contents, both set once at construction and exposed read-only.
 */
package org.garrodex.extension;

public final class FileInfo {
	private String _fileName;
	private String _fileContents;

	public FileInfo(String fileName, String fileContents) {
		_fileName = fileName;
		_fileContents = fileContents;
	}

	public String get_fileName() {
		return _fileName;
	}

	public String get_fileContents() {
		return _fileContents;
	}
}
