/*
 * Builds a java.util.jar.Manifest whose main attributes hold Manifest-Version 1.0, then each entry
 * of the dfl-attr map followed by each entry of ext-attrs, and finally Main-Class when main is
 * non-null. Keys pass through name and values through str, so keyword keys and non-string values
 * become header strings.
 */
package boot;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.Var;

import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

// (create-manifest main ext-attrs): a Manifest with dfl-attr, ext-attrs over them, and Main-Class when main is given
public final class jar$create_manifest extends AFunction {

public static final Var const__0 = (Var) RT.var("boot.jar","dfl-attr");
public static final Var const__1 = (Var) RT.var("clojure.core","concat");
public static final Var const__2 = (Var) RT.var("clojure.core","name");
public static final Var const__3 = (Var) RT.var("clojure.core","str");
public static final Var const__4 = (Var) RT.var("clojure.core","munge");

public static Object invokeStatic(Object main, Object ext_attrs){
Manifest manifest = new Manifest();
Attributes attributes = manifest.getMainAttributes();
attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
// ext-attrs come after the defaults, so an entry of the same name wins
for(ISeq s = RT.seq(((IFn)(const__1.getRawRoot())).invoke(const__0.getRawRoot(), ext_attrs)); s != null; s = s.next())
 {Map.Entry entry = (Map.Entry) s.first();
// name maps :Implementation-Title to "Implementation-Title" and leaves string keys as they are; a
// nil ext-attrs adds nothing after the defaults.
attributes.putValue((String)((IFn)(const__2.getRawRoot())).invoke(entry.getKey()), (String)((IFn)(const__3.getRawRoot())).invoke(entry.getValue()));
}
// munge turns dashes into underscores, so my-app.core becomes my_app.core.
if(main != null)
 {attributes.put(Attributes.Name.MAIN_CLASS, ((IFn)(const__4.getRawRoot())).invoke(((IFn)(const__3.getRawRoot())).invoke(main)));
}
return manifest;
}

public Object invoke(Object main, Object ext_attrs){
return invokeStatic(main, ext_attrs);
}
}
