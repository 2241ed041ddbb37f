package boot;

import clojure.lang.AFunction;
import clojure.lang.AFn;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

// the body of the ns form: refers clojure.core with the loader bound to this class's
public final class jar$loading__4958__auto__ extends AFunction {

public static final Var const__0 = (Var) RT.var("clojure.core","refer");
public static final AFn const__1 = (AFn)(Object) Symbol.intern(null,"clojure.core");

public static Object invokeStatic(){
// The loader is bound for the refer call only, so classes it loads resolve through this class's
// loader.
Var.pushThreadBindings(RT.mapUniqueKeys(new Object[]{Compiler.LOADER, jar$loading__4958__auto__.class.getClassLoader()}));
try {
return ((IFn)(const__0.getRawRoot())).invoke(const__1);
} finally {
// Popped in finally, so an exception from refer does not leave the binding on the thread.
Var.popThreadBindings();
}
}

public Object invoke(){
return invokeStatic();
}
}
