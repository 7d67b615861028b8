/*
 * Sets a field of any object by name through reflection. It searches the object's class and then
 * each superclass, up to but not including Object, and forces access when the field or its
 * declaring class is not public.
 */
package com.fenlerio.sdkall.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 
 * 类描述：类名称：BeanUtils
 */
public class BeanUtils
{

    private BeanUtils()
    {

    }

    /**
     * 反射的原理通过java反射机制，将指定对象中field名为fieldName变量赋于新值newValue
     * 
     */
    public static void setFieldValue(Object object, String fieldName, Object newValue)
    {
        Field field = getDeclaredField(object, fieldName);
        // Null means no class below Object declares the name, so fields of Object itself are never
        // found.
        if (field == null)
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + object + "]");

        makeAccessible(field);
        try
        {
            field.set(object, newValue);
        }
        catch (IllegalAccessException e)
        {
            // Should not happen
        }
    }

    /**
     * 循环向上转型, 获取对象的DeclaredField.
     * 
     * 如向上转型到Object仍无法找到, 返回null.
     */
    protected static Field getDeclaredField(Object object, String fieldName) {
        return getDeclaredField(object.getClass(), fieldName);
    }

    /**
     * 循环向上转型, 获取类的DeclaredField.
     * 
     * 如向上转型到Object仍无法找到, 返回null.
     */
    @SuppressWarnings({"unchecked", "rawtypes" })
    protected static Field getDeclaredField(Class clazz, String fieldName) {
        // The first match wins, so a subclass field hides a same-named field in a superclass. For
        // example, for a private field declared only in a parent, the lookup on the child throws
        // and the loop then returns the parent's field.
        for (Class superClass = clazz; superClass != Object.class; superClass = superClass.getSuperclass()) {
            try {
                return superClass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // Field 不在当前类定义,继续向上转型
            }
        }
        return null;
    }

    /**
     * 使 filed变为可访问.
     */
    protected static void makeAccessible(Field field) {
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }
}
