/*
 * Keeps application files under one root directory set through setPath, creating the root and any
 * subdirectories on demand before files are saved, read, listed or deleted. The string-based
 * helpers resolve everything from getPathDir(), so setPath must run first; a null path makes new
 * File throw. Directory creation and deletions lock the class object, which serializes them across
 * every FileManager instance in the JVM. Reads and writes of file contents are not locked.
 * Failures are mostly logged and reported through return values such as false, null or the
 * unchanged File, rather than thrown.
 */
package org.hc.jp.files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.apache.commons.lang.StringUtils;
import org.hc.jp.utils.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository("fileManager")
@SuppressWarnings("UnusedDeclaration")
public class FileManager {

	private final static Logger LOG = LoggerFactory.getLogger(FileManager.class);

	/**
	 * Read on every getPathDir() call, so changing it sends later calls to a new root without
	 * moving existing files.
	 */
	private String path;

	/**
	 * Creates the root with any missing parents when absent; if a plain file has that name, mkdirs
	 * fails and the error is logged, yet the File is still returned.
	 */
	public File getPathDir() {
		final File pathDir = new File(path);
		boolean result = true;
		//noinspection SynchronizeOnThis
		synchronized (getClass()) {
			// Check and create happen under the class-wide lock so two callers cannot both test
			// and create the same directory.
			if (!pathDir.exists()) {
				result = pathDir.mkdirs();
			} else {
				if (!pathDir.isDirectory()) result = pathDir.mkdirs();
			}
		}
		if (!result) {
			LOG.error("EPIC FAIL!!! Cannot create pathDir[{}].", path);
		}
		return pathDir;
	}

	/**
	 * Создает путь \path\dirName из настроек.
	 * Если dirName равен null, создает "default"; если пуст, возвращает корневой каталог.
	 * Если родительский каталог отсутствует, создает.
	 * @param dirName имя дочернего каталога. Может быть null.
	 * @return каталог (существующий или вновь созданный)
	 */
	public File getPathDir(String dirName) {
		if (dirName == null) dirName = "default";
		if (dirName.isEmpty()) return getPathDir();
		//noinspection ConstantConditions
		final File dir =  new File(getPathDir(), dirName);
		//noinspection SynchronizeOnThis
		synchronized (getClass()) {
			// mkdir creates only the last level, relying on getPathDir() having just made the
			// root; its result is ignored, so the returned File may not be a directory.
			if (!dir.exists()) {
				//noinspection ResultOfMethodCallIgnored
				dir.mkdir();
			} else {
				if (!dir.isDirectory()) //noinspection ResultOfMethodCallIgnored
					dir.mkdir();
			}
		}
		return dir;
	}

	/**
	 * Возвращает файл в подкаталоге; недостающие подкаталоги создаются. Путь разбивается на несколько подкаталогов.
	 * @param dirName подкаталог или разделенная "/" строка подкаталогов
	 * @param fileName имя файла
	 * @return файл в указанном подкаталоге
	 */
	public File getFile(final String dirName, final String fileName) {
		File dir = getPathDir();
		if (dirName != null && !dirName.isEmpty()) {
			//noinspection ConstantConditions
			if (dirName.contains("/")) {
				// Splitting "a/b" gives ["a", "b"], creating root/a and then root/a/b.
				dir = getPathDir(dirName.split("/"));
			} else {
				dir = getPathDir(dirName);
			}
			return new File(dir, fileName);
		} else {
			return new File(dir, fileName);
		}
	}

	/**
	 * An empty dirName makes getFile resolve the name directly in the root.
	 */
	public File getFile(final String fileName) {
		return getFile("", fileName);
	}
	/**
	 * Walks the names in order, creating each missing level under the previous one; null entries
	 * are skipped, so {"a", null, "b"} yields root/a/b, and a null array means the single
	 * "default" subdirectory.
	 */
	public File getPathDir(String[] dirPathNames) {
		if (dirPathNames == null) dirPathNames = new String[] {"default"};
		File dir = getPathDir();
		//noinspection SynchronizeOnThis
		synchronized (getClass()) {
			for (String dirPathName : dirPathNames) {
				if (dirPathName != null) {
					//noinspection ConstantConditions
					dir = new File(dir, dirPathName);
					if (!dir.exists()) {
						//noinspection ResultOfMethodCallIgnored
						dir.mkdir();
					} else {
						if (!dir.isDirectory()) //noinspection ResultOfMethodCallIgnored
							dir.mkdir();
					}
				}
			}
		}
		return dir;
	}

	public boolean saveFile(final String fileName, final byte[] fileData) {
		// "/" is one of the markers that the three-argument saveFile maps to the root.
		return saveFile("/", fileName, fileData);
	}

	public boolean saveFile(final String dirName, final String fileName, final byte[] fileData) {
		File dir = null;
		// Empty, "/" and "." mean the root. Null falls through to getPathDir(String), which maps
		// it to "default". Any other name is a single subdirectory level.
		if (dirName != null) {
			//noinspection ConstantConditions
			if (dirName.isEmpty() || dirName.equals("/") || dirName.equals(".")) {
				dir = getPathDir();
			}
		}
		if (dir == null) dir = getPathDir(dirName);

		final File file = new File(dir, fileName);
		return saveFile(file, fileData);

	}

	public boolean saveFile(File dir, final String fileName, final byte[] fileData) {
		if (dir == null) dir = getPathDir();
		final File file = new File(dir, fileName);
		return saveFile(file, fileData);

	}

	/**
	 * Overwrites any existing file (append is false); returns true when open and write succeed,
	 * while a failure to close is only logged.
	 */
	public boolean saveFile(final File file, final byte[] fileData) {
		if (file == null) return false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, false);
			//noinspection ConstantConditions
			fos.write(fileData);
		} catch (IOException e) {
			LOG.error("EPIC FAIL!!! Cannot save file[{}]. Reason[{}]:{}.", file.getAbsolutePath(), e.getClass(), e.getMessage(), e);
			return false;
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				LOG.warn("Cannot close file[{}]. Reason[{}]:{}.", file.getAbsolutePath(), e.getClass(), e.getMessage());
			}
		}

		return true;
	}

	public byte[] loadFileData(final String fileName) {
		return loadFileData("", fileName);
	}

	public byte[] loadFileData(final String dirName, final String fileName) {
		// A null dirName reads from "default", an empty one from the root.
		final File dir = getPathDir(dirName);
		final File file = new File(dir, fileName);
		// A missing file gives null, but a read error still returns the bytes copied before it,
		// possibly an empty array.
		if (!file.exists()) return null;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			FileInputStream fis = new FileInputStream(file);
			IOUtils.copyInputStream(fis, bos, true);
		} catch (IOException e) {
			LOG.error("Cannot close file[{}] in dir[{}]. Reason[{}]:{}.", fileName, dirName, e.getClass(), e.getMessage());
		}

		return bos.toByteArray();

	}

	public FileInputStream getFileInputStream(String fileName) {
		return getFileInputStream("", fileName);
	}
	/**
	 * Returns an open stream that the caller must close; null for a blank name, a missing file or
	 * a failed open, which is logged.
	 */
	public FileInputStream getFileInputStream(final String dirName, final String fileName) {
		if (StringUtils.isBlank(fileName)) return null;
		final File dir = getPathDir(dirName);
		final File file = new File(dir, fileName);
		if (!file.exists()) return null;

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException ex) {
			LOG.error("Cannot get fileInputStream: file[" + fileName + "] in dir[" + dirName + "]. "
					+ "Reason[" + ex.getClass() + "]: " + ex.getMessage() + ".", ex);
		}

		return fis;

	}

	public boolean removeIfExistFile(final String dirName, final String fileName) {
		if (fileName == null) return true;
		final File dir = getPathDir(dirName);
		return removeIfExistFile(dir, fileName);
	}

	public boolean removeIfExistFile(final File dir, final String fileName) {
		if (dir == null || fileName == null) return true;
		//noinspection ConstantConditions
		final File file = new File(dir, fileName);
		return removeIfExistFile(file);
	}

	/**
	 * Null or absent files count as already removed and return true; false comes only from a
	 * failed delete, for example on a non-empty directory.
	 */
	public boolean removeIfExistFile(final File file) {
		if (file == null) return true;
		if (!file.exists()) return true;
		boolean delete;
		//noinspection SynchronizeOnThis
		synchronized (getClass()) {
			//noinspection ConstantConditions
			delete = file.delete();
		}
		return delete;
	}

	/**
	 * Deletes only direct children and ignores each result, so non-empty subdirectories remain;
	 * getPathDir(String) creates the directory first, so the exists check stops only when creation
	 * failed.
	 */
	public void removeAllFiles(final String dirName) {
		final File dir = getPathDir(dirName);
		if (!dir.exists()) return;
		//noinspection SynchronizeOnThis
		synchronized (getClass()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					//noinspection ResultOfMethodCallIgnored
					file.delete();
				}
			}
		}
	}

	public boolean existFile(final File file) {
		if (file == null) return false;
		return file.exists();
	}

	/**
	 * A null dir resolves fileName against the working directory, as new File(null, name) does.
	 */
	public boolean existFile(final File dir, final String fileName) {
		//noinspection ConstantConditions
		final File file = new File(dir, fileName);
		return existFile(file);
	}

	/**
	 * Удаляет старые файлы в каталоге
	 * @param dirName каталог
	 * @param maxFileCount максимальное количество файлов в каталоге. <b>0</b> или меньше - не удаляет
	 */
	public void removeIfLimitFiles(final String dirName, final int maxFileCount) {
		final File dir = getPathDir(dirName);
		removeIfLimitFiles(dir, maxFileCount);
	}

	/**
	 * Удаляет самые старые файлы, чтобы в каталоге осталось не больше maxFileCount
	 * @param dir каталог
	 * @param maxFileCount максимальное количество файлов в каталоге. <b>0</b> или меньше - не удаляет
	 */
	public void removeIfLimitFiles(final File dir, final int maxFileCount) {
		if (maxFileCount <= 0) return;
		//noinspection ConstantConditions
		final File[] files = dir.listFiles((FileFilter) FileFileFilter.FILE);
		// Only regular files are counted, so subdirectories neither count toward the limit nor get
		// removed.
		final int fileCount = files.length;
		if (fileCount <= maxFileCount) return;
		// Sorted oldest first by last-modified time, so the first fileCount - maxFileCount entries
		// are the oldest; 7 files with a limit of 5 deletes the 2 oldest.
		Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);

		final File[] filesForDelete = Arrays.copyOf(files, fileCount - maxFileCount);
		if (filesForDelete != null) {
			for (final File file : filesForDelete) {
				removeIfExistFile(file);
			}
		}
	}

	/**
	 * Returns null for a null, missing or non-directory path; otherwise only regular files,
	 * possibly an empty array.
	 */
	public File[] getListFiles(final File dir) {
		if (dir == null) return null;
		if (!dir.exists()) return null;
		if (!dir.isDirectory()) return null;
		return dir.listFiles((FileFilter) FileFileFilter.FILE);
	}

	public File[] getListFiles(final String path, final String extension) {
		final File fullPath;
		// An empty path means the root; "a/b" is created level by level as in
		// getPathDir(String[]).
		if (path == null || path.isEmpty()) {
			fullPath = getPathDir();
		} else {
			fullPath = getPathDir(path.split("/"));
		}
		final File[] files = getListFiles(fullPath);
		if (files == null) return null;
		// An empty directory gives null, while a directory with no matching names gives an empty
		// array.
		if (files.length == 0) return null;

		final List<File> result = new LinkedList<File>();
		for (final File file : files) {
			// The extension is matched anywhere in the name, so ".db" also matches "a.dbf" and
			// "x.db.bak".
			if (file.getName().contains(extension)) {
				result.add(file);
			}
		}
		return result.toArray(new File[result.size()]);
	}

	public String getPath() {
		return path;
	}

	/**
	 * The root directory is created lazily by getPathDir(), not here.
	 */
	@SuppressWarnings("MethodMayBeStatic")
	public void setPath(final String path) {
		this.path = path;
	}
}
