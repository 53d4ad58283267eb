/*
 * Stores cache entries on disk as Java-serialized files, with one directory per cache code under a
 * cache root and one file per key, named after the key plus a "ser" extension. Eviction writes a
 * value to its file. Get reads the file back and deletes it, so reading moves the entry off disk,
 * and remove simply delegates to get. Put validation requires a non-null String key and a null or
 * Serializable value. Keys are recovered by listing file names and stripping the extension, and
 * clear deletes the code's whole directory.
 */
package xyz.welteren.gosu.gcache.impl;

import gw.lang.enhancements.CoreFileEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.FileSystems;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import xyz.welteren.gosu.gcache.GCacheException;

@SuppressWarnings("unchecked")
public class DefaultLosslessLogic<TYPE_KEY,TYPE_VALUE> extends AbstractLosslessLogic<TYPE_KEY, TYPE_VALUE> {

  final LazyTypeResolver keyTypeResolver;

  final LazyTypeResolver valueTypeResolver;

  public static class SerializableException extends GCacheException{

    public SerializableException(String message) {
      super(message);
    }
  }


  private static IType keyType(LazyTypeResolver keyResolver, LazyTypeResolver valueResolver) {
    return keyResolver.get();
  }

  private static IType valueType(LazyTypeResolver keyResolver, LazyTypeResolver valueResolver) {
    return valueResolver.get();
  }

  public DefaultLosslessLogic(final LazyTypeResolver keyResolver, final LazyTypeResolver valueResolver) {
    // The superclass gets new resolvers that wrap the given ones, so neither type is resolved
    // until the superclass first asks for it.
    super(new LazyTypeResolver( ()-> { return keyType(keyResolver,valueResolver); } ),
        new LazyTypeResolver( ()-> { return valueType(keyResolver, valueResolver); } ));

    keyTypeResolver = keyResolver;
    valueTypeResolver = valueResolver;
  }

  // Lets checked exceptions pass through the functional interfaces unchanged.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * If GCACHE_DIR is unset, the root of the current absolute path is used. A Unix root "/" gives
   * "/tmp/gcache". The directory is created on every call where it is missing, and the result of
   * mkdirs is not checked.
   */
  protected String getCacheDir() {
    final var optCacheDir = Optional.ofNullable(System.getenv("GCACHE_DIR"));

    final var cacheDir = optCacheDir.orElseGet(() -> {
      final var TMP_FOLDER = "tmp";
      final var GCACHE_FOLDER = "gcache";

      final var path = FileSystems.getDefault().getPath(TMP_FOLDER);
      final var absolutePath = path.toAbsolutePath();
      final var root = absolutePath.getRoot().toString();

      return Paths.get(root,TMP_FOLDER,GCACHE_FOLDER).toString();
    });

    final var directory = Paths.get(cacheDir).toFile();

    if (!directory.exists()) {
      directory.mkdirs();
    }


    return cacheDir;
  }


  protected File destinationDir(final String code){
    return Paths.get(this.getCacheDir(),code).toFile();
  }

  protected String getSerialExtensionName() {
    return "ser";
  }

  protected File actualFile(final File destDir, Object key) {
    final var absoluteDest = destDir.getAbsolutePath();
    // The key's string form names the file, so key "abc" maps to "abc.ser" inside destDir.
    return Paths.get(absoluteDest,"%s.%s".formatted(key,this.getSerialExtensionName())).toFile();
  }


  @Override
  public BiConsumer<String, Map.Entry<TYPE_KEY, TYPE_VALUE>> evictLogic() {
    return (code,entry) -> {
      //TODO: Make sure VALUE!=null for lossless cache!

      final var destDir = this.destinationDir(code);

      // getCacheDir only creates the root, so each code's subdirectory is created here before the
      // first write.
      if (!destDir.exists()) {
        destDir.mkdirs();
      }

      final var objFile = this.actualFile(destDir,entry.getKey()).getAbsolutePath();

      try {
        var obj = entry.getValue();
        // Values that are not Serializable, including null, are passed over without writing
        // anything.
        if (obj instanceof Serializable) {
          try (
             final var fileOut = new FileOutputStream(objFile);
             final var out = new ObjectOutputStream(fileOut);
          ) {
            out.writeObject(obj);
          } catch (NotSerializableException nse) {
            final var file = new File(objFile);
            if (file.exists()) {
              file.delete();
            }
            throw nse;
          }
        }
      } catch (Throwable thrown) {
        // IOException and other checked errors escape the BiConsumer unwrapped.
        throw rethrow(thrown);
      }
    };
  }

  @Override
  public BiFunction<String, Object, TYPE_VALUE> getLogic() {
    return (code, key) -> {

      final var destDir = this.destinationDir(code);
      final var objFile = this.actualFile(destDir,key);

      // A missing file means the key is not on disk, and the caller gets null.
      if (objFile.exists()) {
        try {
          final TYPE_VALUE obj;
          try (
              final var fileIn = new FileInputStream(objFile);
              final var in = new ObjectInputStream(fileIn);
          ) {
            obj = (TYPE_VALUE) in.readObject();
          }
          // Only a file that was read is deleted, so a failed read loses nothing.
          objFile.delete();
          return obj;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      } else {
        return null;
      }
    };
  }

  @Override
  public BiFunction<String, Object, TYPE_VALUE> removeLogic() {
    return (code, key) -> {
      // Get already removes the file, so remove needs no separate logic.
      return this.getLogic().apply(code, key);
    };
  }

  @Override
  public BiConsumer<String, Map.Entry<TYPE_KEY, TYPE_VALUE>> putValidationLogic() {
    return (code, entry) -> {
      final List<Consumer<Map.Entry<TYPE_KEY, TYPE_VALUE>>> validationLogics = new ArrayList<>();

      validationLogics.add(validationEntry -> {
        if (validationEntry.getKey() == null) {
          throw new NullPointerException("Key cannot be null");
        }
        if (!(validationEntry.getKey() instanceof String)) {
          throw new RuntimeException("Key must be of type String");
        }
      });

      validationLogics.add(validationEntry -> {
        final var value = validationEntry.getValue();
        if (value != null && !(value instanceof Serializable)) {
          throw rethrow(new SerializableException("Value must be Serializable"));
        }
      });

      // The two checks run on a parallel stream. If both fail, either exception may be the one
      // that propagates.
      validationLogics.parallelStream().forEach(validation -> validation.accept(entry));
    };
  }

  @Override
  public Function<String, Set<TYPE_KEY>> getKeysByCode() {
    return (code) -> {
      final var destDir = this.destinationDir(code);
      if (destDir.exists()) {
        var filter = (FilenameFilter) (File dir, String name) -> {
          // The suffix match ignores case, so "ABC.SER" is also listed.
          return name != null && name.toLowerCase().endsWith("." + this.getSerialExtensionName());
        };

        final var files = destDir.listFiles(filter);
        // listFiles returns null when the directory cannot be read, and that null is passed on to
        // the caller.
        if (files == null) {
          return null;
        }

        return (Set<TYPE_KEY>) (Set<?>) Stream.of(files).map(File::getName)
            .map(fileName -> {
              // The code cuts a fixed four characters, "." plus "ser", so "abc.ser" becomes "abc".
              // Keys therefore come back as Strings, which matches the String-key rule in
              // putValidationLogic.
              return fileName.substring(0,fileName.length() - 4);
            }).collect(Collectors.toSet());
      } else {
        // A code that was never evicted to disk yields an empty, mutable set.
        return new HashSet<TYPE_KEY>();
      }
    };
  }

  @Override
  public Consumer<String> clearLogic() {
    return code -> {
      final var destDir = this.destinationDir(code);
      if (destDir.exists()) {
        // Removes the code's directory together with every serialized entry in it.
        CoreFileEnhancement.deleteRecursively(destDir);
      }
    };
  }

}
