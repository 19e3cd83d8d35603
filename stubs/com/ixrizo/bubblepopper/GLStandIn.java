package com.ixrizo.bubblepopper;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.0, since no GL context exists under Robolectric:
 * glGenTextures hands out fresh texture names and every other call is taken without effect.
 */
public final class GLStandIn {

	private GLStandIn() {
	}

	public static GL10 create() {
		int[] lastName = {0};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
						int[] names = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++)
							names[(Integer) args[2] + i] = ++lastName[0];
					}
					return null;
				});
	}
}
