/*
 * Reflection helpers that create Detail objects from fully qualified class names and read or write
 * their fields as text. The static map pairs each listed primitive with its wrapper, and String
 * with itself, so setFieldValue can find a static valueOf(String) that turns text into the field's
 * type. getFieldValue goes the other way, turning int, float and double fields into text.
 */
package com.brivivex.rest.api.util;

import com.brivivex.rest.api.platform.common.detail.Detail;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ClassUtil {

	
	public static final Map<Class<?>, Class<?>> map = new HashMap<Class<?>, Class<?>>();
	static{
		map.put(boolean.class, Boolean.class);
		map.put(byte.class, Byte.class);
		map.put(short.class, Short.class);
		map.put(char.class, Character.class);
		map.put(int.class, Integer.class);
		map.put(long.class, Long.class);
		map.put(float.class, Float.class);
		map.put(double.class, Double.class);
		map.put(String.class, String.class);
		
	}
	
	public static Object getPublicFieldValueByObject(String fieldName,
			Detail obj) throws Exception {

		// getField finds only public fields, inherited ones included; anything else throws
		// NoSuchFieldException.
		Field field = obj.getClass().getField(fieldName);
		return field.get(obj);
	}
	public static Object getPublicFieldValueByClassName(String fieldName,String classFullName) throws Exception {		
		Class<?> clazz =  Class.forName(classFullName);
		// Needs an accessible no-argument constructor, and the class must be a Detail or the cast
		// throws.
		Detail obj = (Detail) clazz.newInstance();
		Field field = clazz.getField(fieldName);
		return field.get(obj);
	}
	public static Detail generateDetailByFQCN(String classFullName) throws Exception {
		Class<?> clazz = Class.forName(classFullName);		
		return (Detail)clazz.newInstance();
	}
	
	
	public static String getFieldValue(Field field,Object obj) throws IllegalArgumentException, IllegalAccessException{
		String value=null;
			// Only int, float and double are converted; any other field must hold a String or
			// null, or the cast throws ClassCastException.
			if(field.getType().equals(int.class) || field.getType().equals(float.class) || field.getType().equals(double.class)){				
				value = String.valueOf(field.get(obj));
			}else{
				value = (String)field.get(obj);	
			}
		return value;
	}
	
	/**
	 * Returns the last type argument, so Map<String, Integer> gives Integer; a non-generic field
	 * gives null.
	 */
	public static Class getGenericClass(Field innerObject){
		Type type = innerObject.getGenericType();
		Class classObject=null;
		if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)type;
            for (Type t: pt.getActualTypeArguments()) {
				classObject = (Class)t;
			}
        }
		return classObject;
	}
	
	public static void setFieldValue(Field fields,String value,Detail detailObject){
		try{
				// Matches the type by its Class.toString form, so only java.lang.String takes the
				// direct path.
				if(fields.getType().toString().equalsIgnoreCase("class java.lang.String")){
					fields.set(detailObject, value);
				}else{
					Class<?> valueClass = null;
					if(fields.getType().isPrimitive()){
						// primitives are converted through their wrapper's valueOf
						valueClass = map.get(fields.getType());
					} else {
						valueClass = fields.getType();
					}
					// valueOf is static, so the receiver passed to invoke is ignored; an int field
					// with "42" gets Integer.valueOf("42"), which is unboxed on set. Bad text
					// causes an InvocationTargetException that is printed while the field stays
					// unchanged. Character has no valueOf(String), so char fields hit
					// NoSuchMethodException.
					fields.set(detailObject, valueClass.getMethod("valueOf", String.class).invoke(fields, value));
				}
		} catch(IllegalAccessException e){
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	
	
}
