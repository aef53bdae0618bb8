/*
 * Empty class with no fields or methods.
 */
package com.zalmevik.hiphone.webappbase.bean;

public class DownloadBean {
}
