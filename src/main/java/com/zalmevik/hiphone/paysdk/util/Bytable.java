package com.zalmevik.hiphone.paysdk.util;

/**
 * A interface,the bean can be converted to the byte array.
 * 
 */
public interface Bytable {

    /**
     * Convert the Object to the byte array.
     * 
     * @return the byte array.
     */
    public byte[] toBytes();

    /**
     * Initialize the bean by the byte array.
     * 
     * @param neededBytes The byte array to initialize the bean
     */
    public void fromBytes(byte[] neededBytes);

    /**
     * Obtain the byte size of the bean in the memory.
     * 
     * @return The byte size of the bean in the memory.
     */
    public int sizeOf();
}
