/*
 * Writes a jar whose manifest comes from create-manifest with main and attr; each [entry-name
 * source] pair of files becomes one entry, filled by write!. The stream is closed even when a copy
 * fails, and sneakyThrow rethrows checked exceptions such as FileNotFoundException unwrapped.
 */
package boot;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

// (spit-jar! jarpath files attr main): writes the jar at jarpath, each [entry-path source-file] of files an entry
public final class jar$spit_jar_BANG_ extends AFunction {

public static final Var const__0 = (Var) RT.var("boot.jar","create-manifest");
public static final Var const__1 = (Var) RT.var("boot.jar","write!");

public static Object invokeStatic(Object jarpath, Object files, Object attr, Object main){
try {
Manifest manifest = (Manifest)((IFn)(const__0.getRawRoot())).invoke(main, attr);
// Making the path absolute gives a bare name like hello.jar a parent directory, so getParentFile
// is not null before mkdirs.
File jar = new File(String.valueOf(jarpath)).getAbsoluteFile();
jar.getParentFile().mkdirs();
JarOutputStream stream = new JarOutputStream(new FileOutputStream(jar), manifest);
try {
for(ISeq s = RT.seq(files); s != null; s = s.next())
 {Object pair = s.first();
stream.putNextEntry(new JarEntry((String) RT.nth(pair, 0)));
((IFn)(const__1.getRawRoot())).invoke(stream, RT.nth(pair, 1));
stream.closeEntry();
}
} finally {
stream.close();
}
return null;
} catch(Throwable e) {
throw Util.sneakyThrow(e);
}
}

public Object invoke(Object jarpath, Object files, Object attr, Object main){
return invokeStatic(jarpath, files, attr, main);
}
}
