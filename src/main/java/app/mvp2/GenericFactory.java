/*
 * Creates model or presenter objects from the type arguments an owner declares on its direct
 * superclass. The class is handed to ModelFactory, which maps simple names such as LiveRoomModel
 * to a concrete class and otherwise calls newInstance.
 */
package app.mvp2;

import java.lang.reflect.ParameterizedType;

/**
 * 通过泛型使用 MVP 模式的工厂类，实例由 ModelFactory 创建
 */
public class GenericFactory {

    /**
     * 按父类泛型参数的下标创建对应的 Model 或 Presenter 实例
     */
    public static <T> T createGenericInstance(Object owner, int index) {
        // Only the owner's immediate superclass is read: for Owner extends Base<M, P>, index 0
        // gives M and index 1 gives P. A non-generic superclass returns null.
        if (owner.getClass().getGenericSuperclass() instanceof ParameterizedType) {
            ParameterizedType type = (ParameterizedType) owner.getClass().getGenericSuperclass();
            Class clazz = (Class) type.getActualTypeArguments()[index];
            return instantiate(clazz);
        } else {
            return null;
        }
    }

    public static <T> T instantiate(Class clazz) {
        try {
            // Reflection failures are printed and turned into null, so callers must handle a null
            // result.
            return (T) ModelFactory.create(clazz);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按类名加载一个 Class 类
     */
    public static Class<?> loadClass(String classPath) {
        Class clazz = null;
        try {
            // Expects a fully qualified name; an unknown name is printed and null is returned.
            clazz = Class.forName(classPath);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

}
