/*
 * Stand-in for the device's GPU: an OpenGL ES 1.x context (GL10 and GL11) that draws nothing.
 * glGenTextures hands out fresh ids, glGetIntegerv fills its answer with the viewport, every other
 * call does nothing and returns 0, false or null.
 */
package dormerix.stubs;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class GLStub
{
	private static int nextId = 1;

	public static GL11 create(int width, int height)
	{
		int[] viewport = { 0, 0, width, height };
		return (GL11) Proxy.newProxyInstance(GLStub.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, method, args) -> {
					String name = method.getName();
					// Every glGetIntegerv query gets the viewport, whatever is asked, unlike
					// OpenGL ES, which answers the named parameter.
					if (name.equals("glGenTextures") || name.equals("glGetIntegerv"))
					{
						int count = name.equals("glGenTextures") ? (Integer) args[0] : viewport.length;
						for (int i = 0; i < count; i++)
						{
							int value = name.equals("glGenTextures") ? nextId++ : viewport[i % viewport.length];
							if (args[1] instanceof int[])
								((int[]) args[1])[(Integer) args[2] + i] = value;
							else if (((IntBuffer) args[1]).remaining() > i)
								((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, value);
						}
						return null;
					}
					Class<?> r = method.getReturnType();
					if (r == boolean.class)
						return false;
					if (r == int.class)
						return 0;
					if (r == String.class)
						return "";
					if (name.equals("hashCode"))
						return System.identityHashCode(proxy);
					if (name.equals("equals"))
						return proxy == args[0];
					return null;
				});
	}
}
