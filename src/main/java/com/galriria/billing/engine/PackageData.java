/*
 * Supplies fixed build metadata for the billing engine: an SDK version tag, a JSON table of
 * payment engines and a build stamp. The class holds no instance state, and its three getters
 * return constants, so every PackageData instance answers the same way. The engine table is handed
 * out as raw JSON text, and this class does not parse it or load the classes it names.
 */
package com.galriria.billing.engine;

import com.galriria.billing.utils.Util;

import java.util.Date;

/**
 * PackageData 包信息类
 */
public class PackageData
{
	// 定义sdk版本
	private static final String VERSION = "and_sdk";

	/**
	 * JSON array in which each object pairs a lookup key with a fully qualified class name and an
	 * empty args string. Several keys share one class: upayc, upayu, upayt and the three dt_sms_
	 * keys all name the upay Main class, and checkc, checku and checkt all name the check Main
	 * class. The key, not the class, is what tells these entries apart.
	 */
	private static final String ENGINES = "[ {\"key\":\"upayc\",\"class\":\"com.galriria.billing.engine.upay.Main\",\"args\":\"\"}, {\"key\":\"upayu\",\"class\":\"com.galriria.billing.engine.upay.Main\",\"args\":\"\"}, {\"key\":\"upayt\",\"class\":\"com.galriria.billing.engine.upay.Main\",\"args\":\"\"}, {\"key\":\"alipay\",\"class\":\"com.galriria.billing.engine.alipay.Main\",\"args\":\"\"}, {\"key\":\"zcwap\",\"class\":\"com.galriria.billing.engine.zcwap.Main\",\"args\":\"\"}, {\"key\":\"rdowap\",\"class\":\"com.galriria.billing.engine.rdowap.Main\",\"args\":\"\"}, {\"key\":\"rdosms\",\"class\":\"com.galriria.billing.engine.rdosms.Main\",\"args\":\"\"}, {\"key\":\"tenpay\",\"class\":\"com.galriria.billing.engine.tenpay.Main\",\"args\":\"\"}, {\"key\":\"wypj\",\"class\":\"com.galriria.billing.engine.wypj.Main\",\"args\":\"\"}, {\"key\":\"he_danji\",\"class\":\"com.galriria.billing.engine.he_danji.Main\",\"args\":\"\"}, {\"key\":\"ck_mdo\",\"class\":\"com.galriria.billing.engine.ck_mdo.Main\",\"args\":\"\"}, {\"key\":\"bj_rdo\",\"class\":\"com.galriria.billing.engine.bj_rdo.Main\",\"args\":\"\"}, {\"key\":\"dt_sms_c\",\"class\":\"com.galriria.billing.engine.upay.Main\",\"args\":\"\"}, {\"key\":\"dt_sms_u\",\"class\":\"com.galriria.billing.engine.upay.Main\",\"args\":\"\"}, {\"key\":\"dt_sms_t\",\"class\":\"com.galriria.billing.engine.upay.Main\",\"args\":\"\"}, {\"key\":\"he_nc_wy\",\"class\":\"com.galriria.billing.engine.he_nc.Main\",\"args\":\"\"}, {\"key\":\"he_nc_dj\",\"class\":\"com.galriria.billing.engine.he_nc.Main\",\"args\":\"\"}, {\"key\":\"zcwap_u\",\"class\":\"com.galriria.billing.engine.zcwap_u.Main\",\"args\":\"\"}, {\"key\":\"xt_ddo\",\"class\":\"com.galriria.billing.engine.xt_ddo.Main\",\"args\":\"\"}, {\"key\":\"dm_ddo\",\"class\":\"com.galriria.billing.engine.dm_ddo.Main\",\"args\":\"\"}, {\"key\":\"cmcc_mm_dj\",\"class\":\"com.galriria.billing.engine.cmcc_mm_dj.Main\",\"args\":\"\"}, {\"key\":\"cmcc_ds\",\"class\":\"com.galriria.billing.engine.cmcc_ds.Main\",\"args\":\"\"}, {\"key\":\"card\",\"class\":\"com.galriria.billing.engine.card.Main\",\"args\":\"\"}, {\"key\":\"checkc\",\"class\":\"com.galriria.billing.engine.check.Main\",\"args\":\"\"}, {\"key\":\"checku\",\"class\":\"com.galriria.billing.engine.check.Main\",\"args\":\"\"}, {\"key\":\"checkt\",\"class\":\"com.galriria.billing.engine.check.Main\",\"args\":\"\"}, {\"key\":\"he_tk_dj\",\"class\":\"com.galriria.billing.engine.he_tk.Main\",\"args\":\"\"} ]";

	/**
	 * Build stamp in yyyyMMdd form; getBuildDate replaces any value that begins with "@" instead
	 * of returning it.
	 */
	private static final String BUILD_DATE = "20150626";

	public PackageData()
	{
	}

	public String getVersion()
	{
		return VERSION;
	}

	public String getEnginesJson()
	{
		return ENGINES;
	}

	public String getBuildDate()
	{
		// When the stamp begins with "@", the epoch instant new Date(0) is passed to
		// Util.formatDate with the yyyyMMdd pattern, and that result is returned; otherwise the
		// constant comes back unchanged.
		return (BUILD_DATE.startsWith("@")) ? Util.formatDate("yyyyMMdd", new Date(0))
				: BUILD_DATE;
	}

}
