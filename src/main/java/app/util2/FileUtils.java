/*
 * Deletes a file or a directory tree depth-first, returning true only if everything it tried to
 * remove is gone; a missing path counts as already deleted.
 */
package app.util2;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 删除文件夹(递归删除, 不会保留自身的 dir)
	 *
	 * @param dir
	 * @return
	 */
	public static boolean delete(File dir) {
		return deleteRecursively(dir);
	}

	//递归删除文件夹
	public static boolean deleteRecursively(File file) {
		if (!file.exists()) {
			return true;
		}

		if (file.isFile()) {
			return file.delete();
		}

		if (file.isDirectory()) {
			File[] delCandidates = file.listFiles();
			boolean succ = true;
			for (File delCandidate : delCandidates) {
				// A child named temp is skipped and left in place, so its directory stays and
				// false is returned.
				if (!StringUtils.equals("temp", delCandidate.getName())) {
					succ = deleteRecursively(delCandidate) && succ;
				}
			}
			if (succ && file.delete()) {
				return true;
			} else {
				return false;
			}
		}

		return file.delete();
	}

	public static boolean makeDirs(File dir) {
		return dir.mkdirs();
	}
}
