/*
 * Loads a properties file from the classpath and maps names to loaded classes. It reads numbered
 * pairs, prefix.N.name and prefix.N.class, starting at index 0 and stopping at the first missing
 * name. A missing resource, an I/O failure or an unknown class each ends in an
 * IllegalStateException.
 */
package com.g1.component.consolidation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Takes a properties list that contains a class name, an expression instance, 
 * and builds a map that maps the first name to the later class.
 * 
 * 
 */

public final class ConsolidationStrategyResourceUtilities {
    private ConsolidationStrategyResourceUtilities() {
    }

    public static Map loadClassMapFromResource(String propertyPrefix, String resourceClassPath) {
        Properties props = new Properties();
        try (InputStream inputStream
                    = ConsolidationStrategyResourceUtilities.class.getClassLoader().getResourceAsStream(resourceClassPath)) {
            if (inputStream == null) {
                // FileNotFoundException is an IOException, so the catch below rethrows it wrapped
                // like any other load failure.
                throw new FileNotFoundException(resourceClassPath);
            }
            props.load(inputStream);
        } catch (IOException e) {
            // initCause returns a Throwable, which is why the result is cast back.
            throw (IllegalStateException)new IllegalStateException("Can't load classMap resource " + resourceClassPath).initCause(e);
        }
        Map classMap = new HashMap();
        // For example, with prefix "strategy" it reads strategy.0.name, then strategy.1.name, and
        // stops when strategy.2.name is absent. A gap in the numbering hides every later entry.
        for (int i = 0 ;; i++ ) {
            String classKey = getClassKey(props, propertyPrefix, i);
            if (classKey == null) {
                break;
            }
            String className = getClassName(props, propertyPrefix, i);
            try {
                // Class.forName loads and initializes the class. If two indexes share a name, the
                // later one overwrites the earlier.
                classMap.put(classKey, Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw (IllegalStateException)new IllegalStateException("Unrecognized class " + className).initCause(e);
            }
         }
        return classMap;
    }
    
    private static String getClassKey(Properties props, String propertyPrefix, int index) {
        return props.getProperty(propertyPrefix + '.' + index + ".name");
    }

    private static String getClassName(Properties props, String propertyPrefix, int index) {
        return props.getProperty(propertyPrefix + '.' + index + ".class");
    }

}
