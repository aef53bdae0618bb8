package com.beltenor.base.services.tv;

/**
 * Checked failure of a player's play callback. PlayAdapterContext catches and prints it.
 */
public class PlayException extends Exception {

}
