// Stand-in for the Huawei HMS SDK (not served by any registry): only the members this app calls; it never completes a purchase or a sign-in.
package com.huawei.hmf.tasks;

/**
 * Told the exception of a task that failed.
 */
public interface OnFailureListener {

    void onFailure(Exception e);
}
