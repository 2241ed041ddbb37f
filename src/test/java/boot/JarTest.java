/*
 * Exercises the boot.jar namespace from Java through the Clojure API: loadNamespace loads it once
 * before any test, then the tests check what loading registers, how create-manifest merges
 * defaults, overrides and Main-Class, and that spit-jar! writes entries and manifest or fails on a
 * missing source.
 */
package boot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarTest {

    // load, not require: require adds boot.jar to loaded-libs itself and would hide the namespace's own registration
    @BeforeAll
    static void loadNamespace() {
        Clojure.var("clojure.core", "load").invoke("/boot/jar");
    }

    @Test
    void loadingRegistersTheNamespaceAndBindsItsVars() {
        // loaded-libs returns the set held by *loaded-libs*, so this checks the registration the
        // namespace made while loading.
        Set<?> loaded = (Set<?>) Clojure.var("clojure.core", "loaded-libs").invoke();
        assertTrue(loaded.contains(Clojure.read("boot.jar")));
        // boot.jar is already registered, so require does not load it again and the checks below
        // see the state the load produced.
        Clojure.var("clojure.core", "require").invoke(Clojure.read("boot.jar"));
        Map<?, ?> publics = (Map<?, ?>) Clojure.var("clojure.core", "ns-publics").invoke(Clojure.read("boot.jar"));
        // write! is left out of the public set because it is private, which isPublic confirms
        // below.
        assertEquals(Clojure.read("#{dfl-attr create-manifest spit-jar!}"), publics.keySet());
        Map<?, ?> refers = (Map<?, ?>) Clojure.var("clojure.core", "ns-refers").invoke(Clojure.read("boot.jar"));
        // conj resolving to the clojure.core var shows the namespace body referred clojure.core.
        assertEquals(Clojure.var("clojure.core", "conj"), refers.get(Clojure.read("conj")));
        Var write = (Var) Clojure.var("boot.jar", "write!");
        assertTrue(write.isBound());
        assertFalse(write.isPublic());
        Map<?, ?> dflAttr = (Map<?, ?>) ((Var) Clojure.var("boot.jar", "dfl-attr")).deref();
        assertEquals("Tailrecursion Boot Build Tool", dflAttr.get("Created-By"));
        // Built-By and Build-Jdk come from system properties, so the expected values are read from
        // the same properties.
        assertEquals(System.getProperty("user.name"), dflAttr.get("Built-By"));
        assertEquals(System.getProperty("java.version"), dflAttr.get("Build-Jdk"));
    }

    @Test
    void createManifestMergesAttributesAndNamesTheMainClass() {
        IFn createManifest = Clojure.var("boot.jar", "create-manifest");
        // The map mixes a string key and a keyword key: Built-By overrides the default, and
        // :Implementation-Title reaches the manifest through name.
        Attributes attributes = ((Manifest) createManifest.invoke(Clojure.read("my-app.core"),
                Clojure.read("{\"Built-By\" \"ci\", :Implementation-Title \"demo\"}"))).getMainAttributes();
        assertEquals("my_app.core", attributes.getValue("Main-Class"));
        assertEquals("ci", attributes.getValue("Built-By"));
        assertEquals("Tailrecursion Boot Build Tool", attributes.getValue("Created-By"));
        assertEquals("demo", attributes.getValue("Implementation-Title"));
        assertEquals("1.0", attributes.getValue("Manifest-Version"));

        // Null for both arguments leaves only the defaults and no Main-Class.
        Attributes defaults = ((Manifest) createManifest.invoke(null, null)).getMainAttributes();
        assertNull(defaults.getValue("Main-Class"));
        assertEquals(System.getProperty("user.name"), defaults.getValue("Built-By"));
        assertEquals(System.getProperty("java.version"), defaults.getValue("Build-Jdk"));
    }

    @Test
    void spitJarWritesEntriesAndManifest(@TempDir Path dir) throws Exception {
        Path source = Files.writeString(dir.resolve("core.clj"), "(ns hello.core)\n");
        // 5000 bytes need five 1024-byte reads in write!, the last a partial buffer of 904 bytes,
        // so the copy loop's partial write is covered; the fixed seed keeps the data repeatable.
        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        Path large = Files.write(dir.resolve("data.bin"), data);
        // out/lib does not exist yet, so spit-jar! must create the parent directories.
        File jar = dir.resolve("out/lib/hello.jar").toFile();

        // The first source is a path string and the second a File, the two forms write! accepts
        // through String.valueOf.
        Clojure.var("boot.jar", "spit-jar!").invoke(jar.getPath(),
                RT.vector(RT.vector("hello/core.clj", source.toString()), RT.vector("data.bin", large.toFile())),
                Clojure.read("{\"X-Extra\" \"1\"}"), Clojure.read("hello.core"));

        try (JarFile jarFile = new JarFile(jar)) {
            assertArrayEquals(Files.readAllBytes(source),
                    jarFile.getInputStream(jarFile.getEntry("hello/core.clj")).readAllBytes());
            assertArrayEquals(data, jarFile.getInputStream(jarFile.getEntry("data.bin")).readAllBytes());
            Attributes attributes = jarFile.getManifest().getMainAttributes();
            assertEquals("hello.core", attributes.getValue("Main-Class"));
            assertEquals("1", attributes.getValue("X-Extra"));
        }
    }

    @Test
    void spitJarThrowsOnAMissingSource(@TempDir Path dir) {
        // The FileNotFoundException arrives unwrapped because spit-jar! rethrows through
        // sneakyThrow.
        assertThrows(FileNotFoundException.class, () -> Clojure.var("boot.jar", "spit-jar!").invoke(
                dir.resolve("missing.jar").toString(),
                RT.vector(RT.vector("a.txt", dir.resolve("no-such-file").toString())), null, null));
    }
}
