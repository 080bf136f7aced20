/*
 * Stands in for IBM Web-based System Manager (WebSM), the console that hosts the Service Agent plug-in
 * (com.ibm.sa.websm.svagent): a host program, not served. Only the members the plug-in uses.
 */
package com.ibm.websm.mobject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A managed-object class as the console reaches it: its public static methods, called by name. */
public class MOClass {
    private final Class<?> type;

    MOClass(Class<?> type) {
        this.type = type;
    }

    public Class<?> getType() {
        return type;
    }

    public Object invokeStaticMethod(String name) throws Exception {
        return invokeStaticMethod(name, new Object[0]);
    }

    public Object invokeStaticMethod(String name, Object[] args) throws Exception {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length
                && java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                try {
                    return m.invoke(null, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
                    throw new Exception(e.getCause());
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
