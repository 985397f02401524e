package ir.elronex.memfocus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the GPU, which no test machine has: a GL20 (and the GL10 that Android hands to the
 * renderer) that gives out fresh ids, reports every shader compiled and every program linked, and
 * draws nothing.
 */
final class NoGpu implements InvocationHandler {

	private int nextId = 1;

	static Object create() {
		return Proxy.newProxyInstance(NoGpu.class.getClassLoader(),
				new Class<?>[] { GL20.class, GL10.class }, new NoGpu());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			IntBuffer params = (IntBuffer) args[2];
			params.put(params.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
		} else if (type == int.class) {
			return name.startsWith("glGen") || name.startsWith("glCreate") ? nextId++ : 0;
		} else if (type == String.class) {
			return "";
		} else if (type == boolean.class) {
			return false;
		} else if (type == float.class) {
			return 0f;
		}
		return null;
	}
}
