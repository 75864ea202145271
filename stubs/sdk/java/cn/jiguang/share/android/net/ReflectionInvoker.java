package cn.jiguang.share.android.net;

import java.lang.reflect.Method;

/**
 * Stand-in for the JShare SDK's reflection helper, used by DeviceInfo: loadClass remembers a class, invoke calls
 * its static method of that name whose parameters take the target and the arguments.
 */
public class ReflectionInvoker {
    private static Class<?> loaded;

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        loaded = Class.forName(className);
        return loaded;
    }

    public static Object invoke(Object target, String methodName, Object[] args) throws Exception {
        for (Method method : loaded.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length + 1) {
                Object[] all = new Object[args.length + 1];
                all[0] = target;
                System.arraycopy(args, 0, all, 1, args.length);
                return method.invoke(null, all);
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
