/*
 * Reads a named configuration from properties files and serves single values from a process-wide
 * cache. loadProperties merges the files from configFiles in order, so the env file's values
 * replace the base file's. It stores the merged map in CACHE under the name alone. Later instances
 * with the same name but another confDir or env get the cached map until clear removes it.
 */
package xyz.welteren.gosu.gconf;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A configuration in layers: <confDir>/<name>.conf, overridden by <confDir>/<name>-<env>.conf when
 * an env is given. Each file is in the properties format.
 */
public class Configuration implements IGosuClassObject {

  static {
    GosuClassPathThing.init();
  }

  /**
   * The merged properties, per configuration name.
   */
  static final Map<String, Map<String, String>> CACHE = new ConcurrentHashMap<>();

  final String confDir;
  final String name;
  final String env;

  public Configuration(String confDir, String name, String env) {
    this.confDir = confDir;
    this.name = name;
    this.env = env;
  }

  public static String getDefaultConfDir() {
    // GCONF_DIR wins when set; otherwise the directory is ./gconf, relative to the working
    // directory.
    return Optional.ofNullable(System.getenv("GCONF_DIR")).orElseGet(() -> Paths.get(".", "gconf").toString());
  }

  public static void clear(String name) {
    CACHE.remove(name);
  }

  public static String get(String confDir, String name, String env, String key) {
    return new Configuration(confDir, name, env).getProp(key);
  }

  /**
   * The base file first, then the env file, so a later file overrides an earlier one.
   */
  public List<String> configFiles() {
    final var files = new ArrayList<String>();
    files.add(Paths.get(confDir, name + ".conf").toString());
    if (env != null) {
      // For name app and env test this yields <confDir>/app-test.conf.
      files.add(Paths.get(confDir, "%s-%s.conf".formatted(name, env)).toString());
    }
    return files;
  }

  public ResourceBundle loadProperties(String file) {
    try (final var in = new FileInputStream(file)) {
      // PropertyResourceBundle reads the stream in properties format, and try-with-resources
      // closes the file whether parsing succeeds or not.
      return new PropertyResourceBundle(in);
    } catch (IOException e) {
      // A missing or unreadable file reaches the caller unchecked, wrapping the IOException.
      throw new UncheckedIOException(e);
    }
  }

  public Map<String, String> loadProperties() {
    // Keyed by name only, so the confDir and env of the first loader decide what every later
    // caller sees. If a file fails to load, the exception leaves no entry, and the next call tries
    // again.
    return CACHE.computeIfAbsent(name, key -> {
      final var properties = new HashMap<String, String>();
      for (var file : configFiles()) {
        final var bundle = loadProperties(file);
        // A key in both files ends with the env file's value because that file is put second.
        bundle.keySet().forEach(prop -> properties.put(prop, bundle.getString(prop)));
      }
      return properties;
    });
  }

  public String getProp(String key) {
    // Null when no loaded file defines the key.
    return loadProperties().get(key);
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
