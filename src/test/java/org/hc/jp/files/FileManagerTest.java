/*
 * Exercises FileManager in a fresh temporary folder per test: saving and loading by directory and
 * name, trimming a directory to its newest files, and listing by extension.
 */
package org.hc.jp.files;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final FileManager fileManager = new FileManager();

	@Before
	public void setUp() {
		// The files subfolder does not exist yet, so the first save must create it.
		fileManager.setPath(new File(folder.getRoot(), "files").getPath());
	}

	@Test
	public void savesAndLoadsByDirAndName() {
		assertTrue(fileManager.saveFile("root.txt", "root".getBytes()));
		assertArrayEquals("root".getBytes(), fileManager.loadFileData("root.txt"));

		// A null directory name maps to the default subfolder.
		assertTrue(fileManager.saveFile((String) null, "d.txt", "d".getBytes()));
		assertTrue(new File(fileManager.getPathDir(), "default/d.txt").isFile());
		assertArrayEquals("d".getBytes(), fileManager.loadFileData(null, "d.txt"));

		// A slash in the directory name yields nested folders, and saving through the File creates
		// them.
		File nested = fileManager.getFile("a/b", "n.txt");
		assertEquals(new File(fileManager.getPathDir(), "a/b/n.txt"), nested);
		assertTrue(fileManager.saveFile(nested, "n".getBytes()));
		assertArrayEquals("n".getBytes(), fileManager.loadFileData("a/b", "n.txt"));

		// A missing file gives null, not an exception.
		assertNull(fileManager.loadFileData("missing.txt"));
	}

	@Test
	public void removeIfLimitFilesKeepsTheNewest() {
		File dir = fileManager.getPathDir("limit");
		for (int i = 0; i < 4; i++) {
			fileManager.saveFile(dir, "f" + i, new byte[] {(byte) i});
			// Times ten seconds apart fix the order; files written in one moment could share a
			// modification time.
			assertTrue(new File(dir, "f" + i).setLastModified(1000000000000L + i * 10000L));
		}
		// A limit of 0 removes nothing.
		fileManager.removeIfLimitFiles("limit", 0);
		assertEquals(4, dir.list().length);
		fileManager.removeIfLimitFiles("limit", 2);
		// With limit 2, the two oldest files, f0 and f1, are removed.
		assertArrayEquals(new String[] {"f2", "f3"}, sortedNames(dir.listFiles()));
	}

	@Test
	public void getListFilesFiltersByExtension() {
		fileManager.saveFile("x", "a.txt", new byte[0]);
		fileManager.saveFile("x", "b.dbf", new byte[0]);
		// Asks for a directory x/sub.txt, whose name ends in .txt but which is not a file, so the
		// listing must leave it out.
		fileManager.getPathDir(new String[] {"x", "sub.txt"});
		assertArrayEquals(new String[] {"a.txt"}, sortedNames(fileManager.getListFiles("x", "txt")));
		// A directory with nothing saved gives null rather than an empty array.
		assertNull(fileManager.getListFiles("empty", "txt"));
	}

	/**
	 * listFiles returns no fixed order, so names are sorted before comparing.
	 */
	private static String[] sortedNames(File[] files) {
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) names[i] = files[i].getName();
		java.util.Arrays.sort(names);
		return names;
	}
}
