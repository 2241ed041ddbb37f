package boot;

import clojure.lang.AFunction;
import clojure.lang.Util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

// (write! stream file): copies the bytes of file (a path or a File) to stream, leaving stream open
public final class jar$write_BANG_ extends AFunction {

public static Object invokeStatic(Object stream, Object file){
try {
// String.valueOf lets the argument be either a path string or a File.
InputStream in = new FileInputStream(String.valueOf(file));
try {
byte[] buf = new byte[1024];
// Only n bytes are written per read, because the last chunk is short: 5000 bytes gives four full
// buffers and 904 bytes.
for(int n = in.read(buf); n != -1; n = in.read(buf))
 {((OutputStream) stream).write(buf, 0, n);
}
} finally {
in.close();
}
return null;
} catch(Throwable e) {
throw Util.sneakyThrow(e);
}
}

public Object invoke(Object stream, Object file){
return invokeStatic(stream, file);
}
}
