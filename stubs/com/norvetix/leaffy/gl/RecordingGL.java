// Stands in for the device's GL10 (the device's renderer is not rebuilt): it answers every call,
// draws nothing, and records which texture name each draw call used.
package com.norvetix.leaffy.gl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RecordingGL {
    private final List<Integer> drawn = new ArrayList<>();
    private int bound;

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                String name = method.getName();
                if (name.equals("glBindTexture"))
                    bound = (Integer) args[1];
                else if (name.equals("glDrawElements") || name.equals("glDrawArrays"))
                    drawn.add(bound);
                else if (name.equals("equals"))
                    return proxy == args[0];
                else if (name.equals("hashCode"))
                    return System.identityHashCode(proxy);
                else if (name.equals("toString"))
                    return "RecordingGL";
                Class<?> type = method.getReturnType();
                if (type == boolean.class)
                    return false;
                if (type == int.class)
                    return 0;
                if (type == float.class)
                    return 0f;
                if (type == long.class)
                    return 0L;
                if (type == double.class)
                    return 0d;
                return null;
            });

    /** Starts a new frame: forgets the names drawn so far. */
    public void newFrame() {
        drawn.clear();
    }

    /** The texture names drawn since newFrame, in order. */
    public List<Integer> drawnNames() {
        return new ArrayList<>(drawn);
    }
}
