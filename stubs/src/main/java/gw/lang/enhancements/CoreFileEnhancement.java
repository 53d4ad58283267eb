// Stand-in for the Gosu runtime (gw.*), see README.md: Gosu's enhancement of File, callable from Java.
package gw.lang.enhancements;

import java.io.File;

public class CoreFileEnhancement {
  /**
   * Deletes the file, or the folder with all it holds; true when it is gone.
   */
  public static boolean deleteRecursively(File that) {
    final var children = that.listFiles();
    if (children != null) {
      for (var child : children) {
        deleteRecursively(child);
      }
    }
    return that.delete();
  }
}
