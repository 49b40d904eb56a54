/*
 * Device stand-in (tests only): this host has no GPU, so the EGL that AndroidGraphics asks for is
 * a stand-in whose eglChooseConfig reports one config. Test classes come before android-all on
 * the class path, so this class replaces the one whose static init loads native EGL.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig")) {
					((int[]) args[4])[0] = 1;
				}
				Class<?> type = method.getReturnType();
				if (type == int.class) {
					return 0;
				}
				return type == boolean.class ? (Object) true : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
