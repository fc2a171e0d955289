/*
 * Reads Android system properties through reflection on android.os.SystemProperties, which is
 * loaded once when this class initializes. Any failure, including the class being absent, gives
 * null for strings and 0 for integers.
 */
package com.velriro;

public final class SystemPropertyReader {

    private static final Class<?> systemPropertiesClass = loadSystemPropertiesClass();

    public static String getSystemProperty(String key){
        try {
            return (String) systemPropertiesClass.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e){
            return null;
        }
    }

    public static int getSystemPropertyInt(String key){
        try {
            // Passes 0 as the default, so a missing property and one set to 0 both return 0.
            return (int) systemPropertiesClass.getMethod("getInt", String.class, int.class).invoke(null, key, 0);
        } catch (Exception e){
            return 0;
        }
    }

    private static Class<?> loadSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
