/*
 * Copies field values from one object to another by reflection. It walks up the class hierarchy of
 * the given class and matches each target field by name anywhere in the target's hierarchy.
 */
package com.ellalin.java.printcmdcompile.util;

import java.lang.reflect.Field;

/** 
 * @描述： 复制工具类
 */
public class CopyUtils {
	/**
	 * 复制业务字段方法
	 * @描述 属性为空不复制
	 */
	public static void copyObjAttr(Object oldObj,Object newObj,Class<?> cl) throws Exception {
		if(oldObj==null||newObj==null){
			throw new Exception("源对象和目标对象不能为null");
		}
        Class<?> clazz = newObj.getClass();
        // Only fields declared directly on cl are read here, and oldObj must be an instance of cl
        // for field.get to succeed. Inherited fields are handled by the recursive call for the
        // superclass.
        Field[] declaredFields = cl.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            Object obj = field.get(oldObj);
            // Null source values are skipped, so the target keeps what it already holds for those
            // fields. Names with no matching field in the target are skipped too.
            if(obj!=null){
            	Field field2 = existsField(clazz,field.getName());
                if(field2!=null){
                	field2.setAccessible(true);
                    field2.set(newObj,obj);
                }
            }
        }
        if(cl.getSuperclass()==Object.class){
			return;
		}
        copyObjAttr(oldObj,newObj,cl.getSuperclass());
	}
	
	/**
	 * Returns the field named filedName declared on cl or on its nearest superclass. Returns null
	 * once the search reaches Object without a match.
	 */
	public static Field existsField(Class<?> cl,String filedName){
		try {
			Field declaredField = cl.getDeclaredField(filedName);
			return declaredField;
		} catch (Exception e) {
			if(cl==Object.class){
				return null;
			}else{
				return existsField(cl.getSuperclass(),filedName);
			}
		}
	}
}
