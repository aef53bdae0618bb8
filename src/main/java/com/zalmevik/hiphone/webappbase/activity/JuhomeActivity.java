/*
 * Reuses ScanResultActivity's behaviour unchanged under a separate activity class.
 */
package com.zalmevik.hiphone.webappbase.activity;

public class JuhomeActivity extends ScanResultActivity {
}
