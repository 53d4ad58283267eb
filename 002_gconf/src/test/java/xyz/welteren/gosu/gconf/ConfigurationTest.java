/*
 * Tests a Configuration type that finds ".conf" files for a base name and an environment under one
 * directory and reads property values from them. The static block sets up the Gosu class path and
 * the directory, and beforeTestMethod clears "dummy" in Configuration before each test so each
 * test starts fresh. Loop-style checks hand Procedure1 blocks to CoreIterableEnhancement.each,
 * which calls invoke once per element, with the assertion inside invoke. With environment "ENV",
 * prop1 is expected to read "env-prop1"; with a null environment it reads "sys-prop1".
 */
package xyz.welteren.gosu.gconf;

import gw.internal.gosu.ir.transform.expression.IntervalExpressionTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.GosuShop;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Procedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.GosuClassPathThing;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.lang.reflect.interval.IntegerInterval;
import gw.test.TestClass;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ConfigurationTest extends TestClass implements IGosuClassObject {

    static final String CONF_DIR;
    static {
        // Runs once at class load, before any test method touches Gosu types.
        GosuClassPathThing.init();
        var paths = new String[] {"src", "test", "gosu", "xyz", "welteren", "gosu", "gconf"};
        // The path is relative to the working directory, so tests must run from the project root,
        // e.g. "./src/test/gosu/xyz/welteren/gosu/gconf".
        CONF_DIR = Paths.get(".",paths).toString();
    }

    @Override
    public void beforeTestMethod() {

        super.beforeTestMethod();
        Configuration.clear("dummy");
    }

    public void testConfigFiles() {

        GosuShop.print("CONF_DIR: "+CONF_DIR);

        final var expectedConfFiles = new ArrayList<String>();
        expectedConfFiles.add("dummy.conf");
        expectedConfFiles.add("dummy-ENV.conf");

        final var conf = new Configuration(CONF_DIR,"dummy", "ENV");
        // Single-element arrays hold the values shared with the block.
        final var confFiles = new List[]{conf.configFiles()};
        
        // The interval spans 0 to 1 with both ends included, so the block runs for indexes 0 and 1
        // only; a third file from configFiles would go unchecked.
        IntegerInterval index = IntervalExpressionTransformer._makeIntegerInterval(0, 1, 1, true, true);
        CoreIterableEnhancement.each(index, new ConfFileMatcher(new ArrayList[]{expectedConfFiles},confFiles));
    }

    /**
     * Non-static inner class, so invoke can call the enclosing test's assertTrue.
     */
    public class ConfFileMatcher extends Procedure1 {
        private final ArrayList<String>[] expectedConfFiles;
        private final List<String>[] confFiles;

        public ConfFileMatcher(final ArrayList<String>[] expected, final List<String>[] actual){
            expectedConfFiles = expected;
            confFiles = actual;
        }

        public final void invoke(Object o){
            Integer index = (Integer) o;
            // endsWith is used because the returned entries carry the directory prefix, e.g.
            // "./src/test/gosu/xyz/welteren/gosu/gconf/dummy.conf" ends with "dummy.conf"; order
            // matters, so the base file must come before "dummy-ENV.conf".
            assertTrue(confFiles[0].get(index).endsWith(expectedConfFiles[0].get(index)));
        }
    }

    public void testLoadPropertiesByConfFile() {
        final var conf = new Configuration(CONF_DIR, "dummy", "ENV");
        final var confFiles = conf.configFiles();
        // Index 0 is "dummy.conf" by the ordering that testConfigFiles checks; the cast is needed
        // because configFiles returns an untyped List.
        final var properties = new ResourceBundle[]{conf.loadProperties((String) confFiles.get(0))};
        final var keys = new ArrayList<String>();
        keys.add("prop1");
        keys.add("prop2");
        CoreIterableEnhancement.each(keys, new PropertyKeyChecker(properties));
    }

    public class PropertyKeyChecker extends Procedure1 {
        private final ResourceBundle[] properties;

        public PropertyKeyChecker(final ResourceBundle[] bundles){
            properties = bundles;
        }

        public final void invoke(Object o){
            String key = (String) o;
            // Only the presence of each key is checked, not its value.
            assertTrue(properties[0].containsKey(key));
        }
    }

    public void testLoadProperties() {
        final var conf = new Configuration(CONF_DIR,"dummy", "ENV");
        final var result = conf.loadProperties();
        assertEquals("env-prop1", (String) result.get("prop1"));
        assertEquals("sys-prop2", (String) result.get("prop2"));
        // prop3 must come back as an empty string, so a null result would fail.
        assertEquals("", (String) result.get("prop3"));
    }

    public void testGetProp() {
        final var conf = new Configuration(CONF_DIR,"dummy", "ENV");
        assertEquals("env-prop1", conf.getProp("prop1"));
    }

    public void testGet() {
        assertEquals("env-prop1", Configuration.get(CONF_DIR,"dummy", "ENV","prop1"));
    }

    public void testNullEnv() {
        // Without an environment, prop1 is expected to fall back to "sys-prop1" instead of
        // "env-prop1".
        final var conf = new Configuration(CONF_DIR,"dummy", (String) null);
        assertEquals("sys-prop1", conf.getProp("prop1"));
    }

    public void testDefaultConfDir() {

        // Only the last path segment is checked, so the result does not depend on where the
        // project sits.
        assertTrue(Configuration.getDefaultConfDir().endsWith("gconf"));
        GosuShop.print(Configuration.getDefaultConfDir());
    }

    /**
     * Returns this instance's runtime Gosu type, as IGosuClassObject requires.
     */
    public IType getIntrinsicType() {
        return GosuRuntimeMethods.getType(this);
    }
}
