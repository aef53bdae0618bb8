/*
 * Turns server error code strings into Android string resource ids for user-facing messages. A
 * table filled once when the class loads maps each known code to a message. getErrorcode first
 * checks for the socket-timeout text, then looks in the table, and falls back to a generic message
 * for any other code.
 */
package com.zalmevik.hitv.hicloud.account.global;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.util.MyLog;

import java.util.HashMap;
import java.util.Map;

public class ErrorcodeMap {

    /**
     * Keys are the codes exactly as text, and lookup uses String equality, so "100001" matches but
     * "100001 " or a numeric form does not.
     */
    public static Map<String, Integer> errorMap = new HashMap<String, Integer>();

    static {
        // Filled in the static initializer, so every entry exists before the first lookup can run.
        errorMap.put("100001", R.string.error_code_100001);
        errorMap.put("100002", R.string.error_code_100002);
        errorMap.put("100007", R.string.error_code_100007);
        errorMap.put("100008", R.string.error_code_100008);
        // Several codes share another code's message: 100009, 201601, 210000 and 210002 show
        // error_code_100001, 100026 shows error_code_100027, 201056 shows error_code_202014 and
        // 201077 shows error_code_201078.
        errorMap.put("100009", R.string.error_code_100001);
        errorMap.put("100011", R.string.error_code_100011);
        errorMap.put("100016", R.string.error_code_100016);
        errorMap.put("100026", R.string.error_code_100027);
        errorMap.put("100027", R.string.error_code_100027);
        errorMap.put("100028", R.string.error_code_100028);
        errorMap.put("100032", R.string.error_code_100032);
        errorMap.put("100040", R.string.error_code_100040);
        errorMap.put("100041", R.string.error_code_100041);
        errorMap.put("201005", R.string.error_code_201005);
        errorMap.put("201008", R.string.error_code_201008);
        errorMap.put("201009", R.string.error_code_201009);
        errorMap.put("201010", R.string.error_code_201010);
        errorMap.put("201011", R.string.error_code_201011);
        errorMap.put("201013", R.string.error_code_201013);
        errorMap.put("201014", R.string.error_code_201014);
        errorMap.put("201015", R.string.error_code_201015);
        errorMap.put("201016", R.string.error_code_201016);
        errorMap.put("201023", R.string.error_code_201023);
        errorMap.put("201024", R.string.error_code_201024);
        errorMap.put("201028", R.string.error_code_201028);
        errorMap.put("201034", R.string.error_code_201034);
        errorMap.put("201035", R.string.error_code_201035);
        errorMap.put("201036", R.string.error_code_201036);
        errorMap.put("201039", R.string.error_code_201039);
        errorMap.put("201040", R.string.error_code_201040);
        errorMap.put("201042", R.string.error_code_201042);
        errorMap.put("201056", R.string.error_code_202014);
        errorMap.put("201058", R.string.error_code_201058);
        errorMap.put("201061", R.string.error_code_201061);
        errorMap.put("201062", R.string.error_code_201062);
        errorMap.put("201063", R.string.error_code_201063);
        errorMap.put("201064", R.string.error_code_201064);

        errorMap.put("201505", R.string.error_code_201505);
        errorMap.put("201504", R.string.error_code_201504);
        errorMap.put("201506", R.string.error_code_201506);
        errorMap.put("201507", R.string.error_code_201507);
        errorMap.put("201509", R.string.error_code_201509);

        errorMap.put("201601", R.string.error_code_100001);
        errorMap.put("201603", R.string.error_code_201603);
        errorMap.put("201604", R.string.error_code_201604);
        errorMap.put("201605", R.string.error_code_201605);
        errorMap.put("201606", R.string.error_code_201606);
        errorMap.put("201607", R.string.error_code_201607);
        errorMap.put("202025", R.string.error_code_202025);
        errorMap.put("202006", R.string.error_code_202006);
        errorMap.put("202007", R.string.error_code_202007);
        errorMap.put("202010", R.string.error_code_202010);
        errorMap.put("202015", R.string.error_code_202015);
        errorMap.put("202011", R.string.error_code_202011);
        errorMap.put("202012", R.string.error_code_202012);
        errorMap.put("202014", R.string.error_code_202014);

        errorMap.put("210000", R.string.error_code_100001);
        errorMap.put("210002", R.string.error_code_100001);
        errorMap.put("210003", R.string.error_code_210003);
        errorMap.put("210015", R.string.error_code_210015);
        errorMap.put("210006", R.string.error_code_210006);
        errorMap.put("201076", R.string.error_code_201076);
        errorMap.put("201079", R.string.error_code_201079);
        errorMap.put("201078", R.string.error_code_201078);
        errorMap.put("201077", R.string.error_code_201078);
        errorMap.put("900001", R.string.error_code_900001);
    }

    /**
     * Get the error message resource id for an error code
     *
     * @param errorCode error code
     * @return string resource id of the error message
     */

    public static int getErrorcode(String errorCode) {

        // Every lookup is logged at error level, whether or not the code is known.
        MyLog.e("ErrorCode","#>>>"+errorCode);
        // A code equal to the sockettimeout text in the current locale maps back to
        // R.string.sockettimeout. A message already turned into that text therefore returns to its
        // own id. A null code throws NullPointerException here, before the table is used.
        if(errorCode.equals(AccountApplication.context.getResources().getString(R.string.sockettimeout))){
            return R.string.sockettimeout;
        }
        // The Integer is unboxed only after the null check, so a missing key cannot throw here.
        Integer res = errorMap.get(errorCode);
        // Unknown codes fall back to the generic message: "123456" is not a key, so res is null
        // and error_code_999 is returned, while "201056" returns error_code_202014.
        if (res == null)
            return R.string.error_code_999;
        else
        return res;
    }

}
