package android.support.v4.app;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Reflection helper: builds a view or page whose class is named in the resources, and sets a
 * static int field of a class known only by name (e.g. UserMainActivity.currentHQFragmentIndex).
 * A failure is printed and does not reach the caller.
 */
public class ReflectionHelper {

	/**
	 * Creates an instance of className through its constructor taking argTypes. Returns null when
	 * the class or constructor is missing or the constructor fails.
	 */
	public static Object newInstance(Context context, String className, Class[] argTypes, Object[] args) {
		try {
			Class<?> clazz = Class.forName(className, true, context.getClassLoader());
			Constructor<?> constructor = clazz.getConstructor(argTypes);
			return constructor.newInstance(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets the static int field fieldName of className to value.
	 */
	public static void setStaticIntField(String className, String fieldName, int value) {
		try {
			Field field = Class.forName(className).getDeclaredField(fieldName);
			field.setAccessible(true);
			field.setInt(null, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
