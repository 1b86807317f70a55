/*
 * Implements an append-only List that keeps the first recordsInMemoryGroupSize elements in an
 * ArrayList and buffers later ones in a map keyed by list index. Whenever that buffer reaches
 * recordsToSerializeGroupSize entries, its records are Java-serialized one by one into numbered
 * data files under a per-list temp directory. The byte offset and length of each spilled record
 * are kept in serializedIndexRecordInfoMap, so get can seek to and deserialize a single record.
 * Reads keep one data file open and reuse it while consecutive indexes fall in the same file.
 * Positional, removal and several query methods throw UnsupportedOperationException, and clear or
 * finalization deletes the spill files.
 */
package com.g1.component.consolidation.collection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ExhaustiveList is a List which keeps the first elements in memory; further elements are
 * spilled to local disk and read back from the local disk.
 */

public class ExhaustiveList<T> implements List<T> {
    /**
     * Number of buffered records that triggers one spill to disk.
     */
    private int recordsToSerializeGroupSize = Constants.DEFAULT_RECORDS_TO_SERIALIZE_GROUP_SIZE;
    /**
     * Records written per data file before the next file is started; get also divides by it to
     * find which file holds an index.
     */
    private int fileSize = Constants.DEFAULT_FILE_SIZE;
    /**
     * Number of the data file currently open in rafToRead; 0 means none, since data files are
     * numbered from 1.
     */
    private int cacheFileOffset;
    private List<T> recordsInMemory = new ArrayList<T>();
    /**
     * Insertion-ordered, so a spill writes records in ascending index order.
     */
    private Map<Integer, T> waitingMapToSerialize = new LinkedHashMap<>();
    /**
     * Maps a spilled list index to its byte range inside its data file; the file number is derived
     * from the index, not stored.
     */
    private Map<Integer, RecordPositionInformation> serializedIndexRecordInfoMap = new HashMap<>();
    /**
     * Index the next added element gets; counts every add, whichever store it lands in.
     */
    private int index = 0;
    private int recordsInMemoryGroupSize = Constants.DEFAULT_RECORDS_IN_MEMORY_GROUP_SIZE;
    /**
     * Number of the data file currently being written, starting at 1.
     */
    private int fileID = 1;
    /**
     * Byte offset where the next serialized record starts in the current write file; reset to 0
     * when a new file is started.
     */
    private int objectStartingPosition = 0;
    private String temp = System.getProperties().getProperty(Constants.JAVA_IO_TEMP);
    private static final Log log = LogFactory.getLog(ExhaustiveList.class);
    private boolean fetchFileFromCache = false;
    private RandomAccessFile rafToRead = null;
    /**
     * Count of read files open, compared against Constants.FILES_IN_BUFFER.
     */
    private int filesInBuffer;
    private List<RandomAccessFile> fileHandlesList = new ArrayList<>();
    /**
     * Records written to each write handle, used to decide when a file is full.
     */
    private Map<RandomAccessFile, Integer> rafFilledInfoMap = new HashMap<>();
    private RandomAccessFile rafToWrite;
    /**
     * True until the first spilled record opens data file 1; clearList sets it back.
     */
    private boolean firstRecordForSpilling = true;
    /**
     * Chosen once per list on the first spill and kept, even across clearList.
     */
    private String tempDirForSpillingPath;

    /**
     * Default Constructor
     */
    public ExhaustiveList() {

    }

    private ExhaustiveList(int fileSize) {
        this.fileSize = fileSize;

    }

    private ExhaustiveList(int fileSize, int recordsInMemoryGroupSize) {
        this.fileSize = fileSize;
        this.recordsInMemoryGroupSize = recordsInMemoryGroupSize;
    }

    public ExhaustiveList(int fileSize, int recordsInMemoryGroupSize, int recordsToSerializeGroupSize) {
        this.fileSize = fileSize;
        this.recordsInMemoryGroupSize = recordsInMemoryGroupSize;
        this.recordsToSerializeGroupSize = recordsToSerializeGroupSize;
    }

    /**
     * Null arguments keep the defaults; a non-null recordsToSerializeGroupSize also becomes
     * fileSize, so each spill batch fills exactly one data file.
     */
    public ExhaustiveList(String tmpDir, Integer recordsInMemoryGroupSize, Integer recordsToSerializeGroupSize) {
        if (tmpDir != null) {
            temp = tmpDir;
        }
        if (recordsToSerializeGroupSize != null) {
            fileSize = recordsToSerializeGroupSize;
            this.recordsToSerializeGroupSize = recordsToSerializeGroupSize;
        }
        if (recordsInMemoryGroupSize != null) {
            this.recordsInMemoryGroupSize = recordsInMemoryGroupSize;
        }
    }

    /**
     * Inserts the specified element into exhaustive list.
     *
     * @param t object
     * @return true if succeed
     */
    @Override
    public boolean add(T t) {

        // With defaults, indexes 0 to 499999 stay in memory and 500000 onward go to the buffer, so
        // the buffer first spills when index 549999 is added.
        if (index < recordsInMemoryGroupSize) {
            recordsInMemory.add(t);
        } else {
            waitingMapToSerialize.put(index, t);
            // The buffer is replaced after every spill, so its size never passes the group size,
            // and this test fires exactly when it reaches it.
            if (waitingMapToSerialize.size() % recordsToSerializeGroupSize == 0) {
                spillToDisk(waitingMapToSerialize);
                // A fresh map is used; the spilled records are now found through
                // serializedIndexRecordInfoMap.
                waitingMapToSerialize = new LinkedHashMap<>();
            }
        }

        index++;
        return true;
    }

    /**
     * adds a collection of elements to exhaustive list
     *
     * @param c collection object
     * @return true if succeed
     */
    @Override
    public boolean addAll(Collection<? extends T> c) {

        // Elements are added one at a time through add, so they can trigger spills mid-loop; the
        // result is true even for an empty collection.
        Iterator<? extends T> i = c.iterator();
        while(i.hasNext()) {
            add(i.next());
        }
        return true;
    }

    /**
     * creates a temp directory to spill objects to disk
     *
     * @return temp directory path
     */
    private String createDirectoryInTempForSpilling() {
        // The UUID is only used the first time a path is built.
        UUID uuid = UUID.randomUUID();
        String parentTempDirPathForSpilling = temp + Constants.SPILL_TEMP;
        File parentTempDirForSpilling = new File(parentTempDirPathForSpilling);
        // Reused on later spills, so every data file of this list lands in the same directory.
        if (tempDirForSpillingPath == null) {
            tempDirForSpillingPath = parentTempDirPathForSpilling + Constants.DIR_NAME + hashCode() + "_" +
                    uuid.toString();
        }
        File tempDirForSpilling = new File(tempDirForSpillingPath);

        if (!Files.exists(parentTempDirForSpilling.toPath())) {
            parentTempDirForSpilling.mkdirs();
        }
        // Called on every spill; if the directory already exists mkdir just returns false, and
        // after clearList deleted it, this recreates it.
        tempDirForSpilling.mkdir();
        return tempDirForSpillingPath;
    }

    /**
     * return rafHandle to write
     *
     * @param tempDirForSpillingPath
     * @return rafHandle of one file
     */
    private RandomAccessFile getRAFHandle(String tempDirForSpillingPath) {
        File tempDataFile = null;
        try {
            // On the first call rafToWrite is null and the HashMap lookup returns null, so no
            // rotation happens; afterwards a file holding fileSize records is closed and the next
            // numbered file opened with the write offset reset.
            if (rafFilledInfoMap.get(rafToWrite) != null && rafFilledInfoMap.get(rafToWrite) >= fileSize) {
                rafToWrite.close();
                fileID++;
                objectStartingPosition = 0;
                tempDataFile = new File(tempDirForSpillingPath, Constants.FILE_NAME + "-" + fileID);
                rafToWrite = new RandomAccessFile(tempDataFile, "rw");
            }
            // Opens data file 1 only once, before any rotation can happen.
            if (firstRecordForSpilling) {
                tempDataFile = new File(tempDirForSpillingPath, Constants.FILE_NAME + "-" + fileID);
                rafToWrite = new RandomAccessFile(tempDataFile, "rw");
                firstRecordForSpilling = false;
            }
        } catch (FileNotFoundException e) {
            log.error("Serialized Temp File Path Not Found : " + e.getMessage());
            throw new RuntimeException(e);
        } catch (IOException e) {
            log.error("Exception Occurred : " + e.getMessage());
            throw new RuntimeException(e);
        }
        // Each handle is recorded once, although this method runs for every spilled record.
        if (!fileHandlesList.contains(rafToWrite)) {
            fileHandlesList.add(rafToWrite);
        }
        return rafToWrite;
    }


    /**
     * spills the map data to disk
     *
     * @param mapToSerialize
     */
    private void spillToDisk(Map<Integer, T> mapToSerialize) {

        try {
            String tempDirForSpillingPath = createDirectoryInTempForSpilling();
            ObjectOutputStream oos = null;
            // Each record gets its own ObjectOutputStream, so every byte range carries a full
            // stream header and can be deserialized alone by get.
            for (Map.Entry<Integer, T> entry : mapToSerialize.entrySet()) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(byteArrayOutputStream);
                oos.writeObject(entry.getValue());
                RecordPositionInformation information = new RecordPositionInformation();
                // Must run before the start position is recorded, because opening a new file
                // resets objectStartingPosition to 0.
                rafToWrite = getRAFHandle(tempDirForSpillingPath);
                information.setStartingIndex(objectStartingPosition);
                int objectSize = byteArrayOutputStream.toByteArray().length;
                information.setRecordLength(objectSize);
                serializedIndexRecordInfoMap.put(entry.getKey(), information);
                rafToWrite.seek(objectStartingPosition);
                rafToWrite.write(byteArrayOutputStream.toByteArray());

                // Counts records, not bytes, in this file; getRAFHandle compares the count with
                // fileSize.
                rafFilledInfoMap.put(rafToWrite, rafFilledInfoMap.get(rafToWrite) == null ? 1 : rafFilledInfoMap.get
                        (rafToWrite) + 1);

                // Example: records of 120 and 80 bytes are stored at offsets 0 and 120, and the
                // next record starts at 200.
                objectStartingPosition += byteArrayOutputStream.toByteArray().length;
            }
            oos.flush();
            oos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the element of the specified index in exhaustive list.
     *
     * @param index
     * @return object returns the element of the specified index
     */
    @Override
    public T get(int index) {
        try {
            // Files are numbered from 1 and each holds fileSize spilled records; with 500000 in
            // memory and fileSize 50000, index 560000 gives 60000 / 50000 + 1 = 2. The value is
            // only used on the disk branch.
            int offSet = ((index - recordsInMemory.size()) / fileSize) + 1;

            // Checked in store order: memory, then the unspilled buffer, then the range check,
            // then disk; a negative index reaches recordsInMemory.get, which throws
            // IndexOutOfBoundsException.
            if (index < recordsInMemory.size()) {
                return recordsInMemory.get(index);
            } else if (waitingMapToSerialize.containsKey(index)) {
                return waitingMapToSerialize.get(index);
            } else if (index >= size()) {
                throw new NoSuchElementException("No Such Element Exists in Exhaustive List.");
            } else {
                // Reads in index order mostly stay in one file, so the open handle is reused
                // instead of reopened.
                fetchFileFromCache = (offSet == cacheFileOffset);
                if (!fetchFileFromCache) {
                    // With FILES_IN_BUFFER at 1, the previously opened file is closed before the
                    // new one is opened.
                    if (filesInBuffer == Constants.FILES_IN_BUFFER) {
                        rafToRead.close();
                        rafToRead = null;
                        filesInBuffer = 0;
                    }
                    // FILE_NAME begins with a path separator, so this joins onto the spill
                    // directory as a child path.
                    rafToRead = new RandomAccessFile(tempDirForSpillingPath + Constants.FILE_NAME + "-" + offSet, "r");
                    filesInBuffer++;
                }
                RecordPositionInformation info = serializedIndexRecordInfoMap.get(index);
                rafToRead.seek(info.getStartingIndex());
                byte[] bytes = new byte[info.getRecordLength()];
                rafToRead.read(bytes);
                ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bis);
                T t = (T) ois.readObject();
                // Recorded only after a successful read, so rafToRead and cacheFileOffset point to
                // the same file.
                cacheFileOffset = offSet;
                return t;
            }
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the number of elements of exhaustive list
     *
     * @return size of the exhaustive list
     */
    @Override
    public int size() {
        // Each element lives in exactly one of the three stores, so their sizes add up to the
        // number of adds since the last clear.
        return (recordsInMemory.size() + waitingMapToSerialize.size() + serializedIndexRecordInfoMap.size());
    }

    /**
     * Returns true if exhaustive list contains no elements.
     *
     * @return true if exhaustive list is empty
     */
    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Returns true if the exhaustive list contains specified element.
     *
     * @param o
     * @return true if the exhaustive list contains specified element
     *
     */
    @Override
    public boolean contains(Object o) {
        // Memory and the buffer are searched without disk access; only if both miss is each
        // spilled record deserialized through get and compared with o.equals.
        if (recordsInMemory.contains(o) || waitingMapToSerialize.containsValue(o)) {
            return true;
        } else {
            for (Integer key : serializedIndexRecordInfoMap.keySet()) {
                if(o.equals(get(key))){
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Returns an iterator of the elements of exhaustive list
     *
     * @return iterator to iterate exhaustive list
     */
    @Override
    public Iterator iterator() {
        // Walks indexes 0 to size - 1 through get, so spilled records are read in index order and
        // the file cache in get is reused.
        return new ExhaustiveListIterator();
    }

    /**
     * Returns an array of all the elements in exhaustive list
     * Does not support this operation.
     */
    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException("toArray() is not supported!");
    }

    /**
     * Used to remove specified element in exhaustive list
     * Does not support this operation.
     *
     * @param o
     */
    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("remove() is not supported!");
    }

    /**
     * Not supported: addAll(index, collection)
     *
     * @param index
     * @param c
     */
    @Override
    public boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException("addAll(index) is not supported!");
    }

    /**
     * Clears the exhaustive list
     */
    @Override
    public void clear() {
        // Delegates to clearList, which also removes the spill files.
        clearList();
    }

    /**
     * Not supported: set(int, E)
     *
     * @param index
     * @param element
     */
    @Override
    public T set(int index, T element) {
        throw new UnsupportedOperationException("set() is not supported!");
    }

    /**
     * Not supported: add(int, t)
     *
     * @param index
     * @param element
     */
    @Override
    public void add(int index, T element) {
        throw new UnsupportedOperationException("add(index) is not supported!");
    }

    /**
     * Not supported: remove(int)
     *
     * @param index
     */
    @Override
    public T remove(int index) {
        throw new UnsupportedOperationException("remove() is not supported!");

    }

    @Override
    /**
     * Not supported: indexOf(Object o)
     */
    public int indexOf(Object o) {
        throw new UnsupportedOperationException("indexOf() is not supported!");

    }

    @Override
    /**
     * Not supported: lastIndexOf(Object o)
     */
    public int lastIndexOf(Object o) {
        throw new UnsupportedOperationException("lastIndexOf is not supported!");
    }

    @Override
    /**
     * Not supported: listIterator()
     */
    public ListIterator listIterator() {
        throw new UnsupportedOperationException("listIterator() is not supported!");

    }

    @Override
    /**
     * Not supported: listIterator(index)
     */
    public ListIterator listIterator(int index) {
        throw new UnsupportedOperationException("listIterator(index) is not supported!");

    }

    @Override
    /**
     * Not supported: subList(fromIndex, toIndex)
     */
    public List subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("subList() is not supported!");

    }

    @Override
    /**
     * Not supported: retainAll(Collection c)
     */
    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException("retainAll() is not supported!");

    }

    @Override
    /**
     * Not supported: removeAll(Collection c)
     */
    public boolean removeAll(Collection c) {
        throw new UnsupportedOperationException("removeAll() is not supported!");

    }

    @Override
    /**
     * Not supported: containsAll(Collection c)
     */
    public boolean containsAll(Collection c) {
        throw new UnsupportedOperationException("containsAll() is not supported!");

    }

    @Override
    /**
     * Not supported: toArray(Object[] a)
     */
    public Object[] toArray(Object[] a) {
        throw new UnsupportedOperationException("toArray() is not supported!");

    }

    @Override
    protected void finalize() throws Throwable {
        // Runs clearList when the list is garbage collected, so its spill directory is deleted
        // even without an explicit clear.
        clearList();
    }

    /**
     * this method clears the data of exhaustive list (in disk and in memory)
     */
    public void clearList() {
        // Resets every counter to its initial value so the list can be filled again from index 0
        // and data file 1.
        cacheFileOffset = 0;
        recordsInMemory.clear();
        waitingMapToSerialize.clear();
        serializedIndexRecordInfoMap.clear();
        index = 0;
        fileID = 1;
        objectStartingPosition = 0;
        fetchFileFromCache = false;
        filesInBuffer = 0;
        fileHandlesList.clear();
        rafFilledInfoMap.clear();
        firstRecordForSpilling = true;
        try {
            if (rafToWrite != null) {
                rafToWrite.close();
            }
            if (rafToRead != null) {
                rafToRead.close();
            }
        } catch (IOException e) {
            log.error("Exception Occurred : " + e.getMessage());
        }
        // Deletes every entry in the spill directory first, because File.delete only removes an
        // empty directory.
        if (tempDirForSpillingPath != null) {
            File tempFile = new File(tempDirForSpillingPath);
            if (tempFile.exists()) {
                String[] entries = tempFile.list();
                for (String s : entries) {
                    File currentFile = new File(tempFile.getPath(), s);
                    currentFile.delete();
                }
                tempFile.delete();
            }
        }
    }

    /**
     * customized Iterator used for the collection ExhaustiveList
     */
    private class ExhaustiveListIterator<T> implements Iterator<T> {

        private int counter = 0;

        public boolean hasNext() {
            // Re-reads size on each call, so elements added during iteration are also visited.
            return counter < ExhaustiveList.this.size();
        }

        public T next() {
            // Each step is a positional get; reaching a spilled record can open a file and
            // deserialize it.
            T t = (T) ExhaustiveList.this.get(counter);
            counter++;
            return t;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove() is not supported!");
        }
    }

}
