/*
 * Default sizes for the spill list, and the path pieces its temp directory and numbered data file
 * names are built from.
 */
package com.g1.component.consolidation.collection;

/**
 * constants class for ExhaustiveList
 */
public class Constants {
    public static final int DEFAULT_FILE_SIZE = 50000;
    public static final int DEFAULT_RECORDS_TO_SERIALIZE_GROUP_SIZE = 50000;
    public static final int DEFAULT_RECORDS_IN_MEMORY_GROUP_SIZE = 500000;
    public static final int DEFAULT_MAX_GROUP_SIZE_LIMIT = 20000000;
    public static final String FILE_NAME = "/exhaustive-list-serialized-datafile";
    /**
     * The directory name gets the list's hash code and a random UUID appended, so each list spills
     * to its own directory.
     */
    public static final String DIR_NAME = "/exhaustive-list-serialized-data-files_";
    public static final String JAVA_IO_TEMP = "java.io.tmpdir";
    public static final String SPILL_TEMP = "/spilled-temp-data";
    /**
     * The most read-side data files held open at once; get closes the open one before opening
     * another.
     */
    public static final int FILES_IN_BUFFER = 1;
}
